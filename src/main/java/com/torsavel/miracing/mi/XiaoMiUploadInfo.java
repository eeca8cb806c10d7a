/*
 * A Xiaomi-channel upload info type that adds nothing to UploadInfoBase.
 */
package com.torsavel.miracing.mi;

import com.zaltanex.base.UploadInfoBase;

public class XiaoMiUploadInfo extends UploadInfoBase {
}
