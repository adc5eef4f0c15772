/*
 * Declares the backend's endpoints for Retrofit. Each method POSTs a prebuilt request body to its
 * relative path under the client's base URL and yields an RxJava Observable. Most answers are
 * decoded into a BaseModel that wraps the entity type. fetchDeviceId instead keeps the whole
 * Retrofit Response, so its caller can read the HTTP status as well as the ReportItem body.
 */
package android.support.v4.car;

import com.camera.myxj.entity.FaceAnimationEntity;
import com.camera.myxj.entity.FaceDetectionEntity;
import com.camera.myxj.entity.FaceFusionEntity;
import com.camera.myxj.entity.HomePageDataEntity;
import com.camera.myxj.entity.TemPlateImgEntity;
import com.camera.myxj.entity.UpDataApkEntity;
import com.camera.myxj.model.BaseModel;

import java.util.List;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The backend's endpoints, one method each; every body is made by {@link RequestBodyBuilder}
 * (the device id one through {@link DeviceIdRequest}).
 */
public interface ApiService {

    @POST("play/update/config")
    Observable<BaseModel<UpDataApkEntity>> getUpdateConfig(@Body RequestBody body);

    @POST("image/getHomePageData")
    Observable<BaseModel<HomePageDataEntity>> getHomePageData(@Body RequestBody body);

    @POST("image/faceDetection")
    Observable<BaseModel<FaceDetectionEntity>> faceDetection(@Body RequestBody body);

    /**
     * The only endpoint whose payload decodes into a list of entities.
     */
    @POST("image/getTemplateImg")
    Observable<BaseModel<List<TemPlateImgEntity>>> getTemplateImg(@Body RequestBody body);

    @POST("image/faceFusion")
    Observable<BaseModel<FaceFusionEntity>> faceFusion(@Body RequestBody body);

    /**
     * faceAttribut, faceAnimation and faceMyBaby all decode their payload into the same
     * FaceAnimationEntity type.
     */
    @POST("image/faceAttribut")
    Observable<BaseModel<FaceAnimationEntity>> faceAttribut(@Body RequestBody body);

    @POST("image/faceAnimation")
    Observable<BaseModel<FaceAnimationEntity>> faceAnimation(@Body RequestBody body);

    @POST("image/faceMyBaby")
    Observable<BaseModel<FaceAnimationEntity>> faceMyBaby(@Body RequestBody body);

    /**
     * Object as the payload type leaves the answer's data without a fixed entity class.
     */
    @POST("play/feedback")
    Observable<BaseModel<Object>> feedback(@Body RequestBody body);

    @POST("device/getDeviceId")
    Observable<Response<ReportItem>> fetchDeviceId(@Body RequestBody body);
}
