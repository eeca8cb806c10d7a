/*
 * Role data of the Huawei channel's upload: UploadInfoBase's fields.
 */
package com.torsavel.miracing.huawei;

import com.zaltanex.base.UploadInfoBase;

public class HuaWeiUploadInfo extends UploadInfoBase {
}
