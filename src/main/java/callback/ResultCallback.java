/*
 * Generic callback that delivers a typed result on success, or the cloud SDK core's client-side
 * and service-side exceptions on failure.
 */
package callback;

import com.tencent.qcloud.core.common.QCloudClientException;
import com.tencent.qcloud.core.common.QCloudServiceException;

/**
 * 请求结果回调接口
 */
public interface ResultCallback<T> {

    void onSuccess(T result);

    void onFailure(QCloudClientException clientException, QCloudServiceException serviceException);
}
