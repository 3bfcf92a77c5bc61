// Stand-in for Tencent COS (com.qcloud.cos:cos-android), not served: result of an upload.
package com.tencent.cos.xml.model.object;

import com.tencent.cos.xml.model.CosXmlResult;

public class PutObjectResult extends CosXmlResult {
}
