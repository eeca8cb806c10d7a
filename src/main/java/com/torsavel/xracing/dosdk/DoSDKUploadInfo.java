/*
 * Upload record that adds a puid string to UploadInfoBase's fields.
 */
package com.torsavel.xracing.dosdk;

import com.zaltanex.base.UploadInfoBase;

public class DoSDKUploadInfo extends UploadInfoBase {
    public String puid;
}
