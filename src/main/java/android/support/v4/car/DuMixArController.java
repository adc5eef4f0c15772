/*
 * Wraps an AR SDK controller that renders from a camera GL texture into an output GL texture on a
 * shared EGL context. The constructor configures the controller and its model paths.
 * updateCameraSize and updatePreview build the input and output objects and their textures, and
 * setLifecycleListener passes whichever input and output exist at that moment to setup, so they
 * are null unless those two ran first. SDK callbacks are forwarded to ArLifecycleListener, and in
 * single-frame mode setup, case creation and case destruction each render one frame. pause, resume
 * and releaseResources drive the controller and the orientation listener together.
 */
package android.support.v4.car;

import android.content.Context;
import android.opengl.EGLContext;
import android.opengl.GLES20;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;

import com.baidu.ar.DefaultParams;
import com.baidu.ar.DuMixCallback;
import com.baidu.ar.DuMixController;
import com.baidu.ar.DuMixErrorType;
import com.baidu.ar.DuMixInput;
import com.baidu.ar.DuMixInput2;
import com.baidu.ar.DuMixOutput;
import com.baidu.ar.DuMixOutput2;
import com.baidu.ar.arrender.IGLRenderer;
import com.baidu.ar.arrender.Texture;

public class DuMixArController
  implements DuMixCallback
{
  private Texture cameraTexture;
  private Context appContext;
  private int cameraWidth;
  private int cameraHeight;
  private DuMixController controller;
  private Texture frameTexture;
  private DuMixInput input;
  private ArLifecycleListener lifecycleListener;
  private DuMixOutput output;
  private int previewHeight;
  private int previewWidth;
  /**
   * Passed to the input object, and makes the setup, case-create and case-destroy callbacks render
   * a frame immediately.
   */
  private final boolean singleFrame;
  private DeviceOrientationListener orientationListener;
  
  public DuMixArController(Context context, boolean singleFrame, EGLContext shareEglContext)
  {
    appContext = context.getApplicationContext();
    this.singleFrame = singleFrame;
    
    DefaultParams params = new DefaultParams();
    params.enableLog(true);
    params.setUseTextureIO(true);
    params.setShareContext(shareEglContext);
    
    // Face and model paths are asset URIs, while the shader path is an absolute external-storage
    // path.
    String assetRoot = "file:///android_asset/";
    params.setFaceAlgoModelPath(assetRoot + "arresource/faceModels/");
    params.set3dShaderPath("/sdcard/arresource/shaderDB");
    params.setMdlAlgoModelPath(assetRoot + "arresource/dlModels/");
    
    controller = DuMixController.getInstance(appContext, params);
    // Runs only after getInstance, because every call goes through controller.
    setModelPaths();
    // Enabled only by resume and disabled by pause and releaseResources.
    this.orientationListener = new DeviceOrientationListener(appContext, controller);
  }
  
  private void setModelPaths()
  {
    controller.setMdlModelPath("file:///android_asset/arresource/dlModels/gesture");
    controller.setMdlModelPath("file:///android_asset/arresource/dlModels/hairSeg");
    controller.setMdlModelPath("file:///android_asset/arresource/dlModels/objDetect");
    controller.setMdlModelPath("file:///android_asset/arresource/dlModels/pose");
    controller.setMdlModelPath("file:///android_asset/arresource/dlModels/humanSeg");
    controller.setMdlModelPath("file:///android_asset/arresource/dlModels/skySeg");
    controller.setMdlModelPath("file:///android_asset/arresource/dlModels/stretch");
    controller.setMdlModelPath("file:///android_asset/arresource/dlModels/hand");
    controller.setMdlModelPath("file:///android_asset/arresource/dlModels/headSeg");
  }
  
  /**
   * Updates the preview size and the output texture, creating a texture when no id is given.
   */
  public void updatePreview(int width, int height, int textureID)
  {
    // A repeated size returns before textureID is looked at, so updatePreview(1280, 720, 5)
    // followed by updatePreview(1280, 720, 9) keeps texture 5.
    if ((previewWidth == width) && (previewHeight == height)) {
      return;
    }
    previewWidth = width;
    previewHeight = height;
    
    Texture texture;
    // -1 means create a renderer-owned texture of this size; any other value wraps the caller's GL
    // id with handle -1 and is destroyed through the renderer like a created one when it is
    // replaced.
    if (textureID != -1)
    {
      texture = new Texture();
      texture.setId(textureID);
      texture.setHandle(-1L);
      texture.setType(GLES20.GL_TEXTURE_2D);
    }
    else
    {
      texture = createTexture(width, height);
    }
    
    // The new texture is installed in the output before the old frameTexture is destroyed.
    setupOutput(width, height, texture);
    //destroy the previous texture
    if (frameTexture != null) {
      destroyTexture(frameTexture);
    }
    
    frameTexture = texture;
  }
  
  public void releaseResources()
  {
    if (controller != null)
    {
      // Both textures are destroyed through the renderer before controller.release, which is why
      // the null renderer check comes first.
      if ((cameraTexture != null) && (controller.getGLRenderer() != null))
      {
        controller.getGLRenderer().destroyTexture(cameraTexture);
        cameraTexture = null;
      }
      if ((frameTexture != null) && (controller.getGLRenderer() != null))
      {
        controller.getGLRenderer().destroyTexture(frameTexture);
        frameTexture = null;
      }
      controller.release();
      controller = null;
    }
    
    if (orientationListener != null)
    {
      orientationListener.disable();
      orientationListener = null;
    }
    // After this, attachContext passes a null context.
    appContext = null;
  }
  
  public void pause()
  {
    if (controller != null) {
      controller.pause();
    }
    if (orientationListener != null) {
      orientationListener.disable();
    }
  }
  
  public void renderFrame()
  {
    if (controller != null)
    {
      // Does nothing once the controller is released or while it has no renderer.
      IGLRenderer renderer = controller.getGLRenderer();
      if (renderer != null) {
        renderer.render();
      }
    }
  }
  
  public void resume()
  {
    if (controller != null) {
      controller.resume();
    }
    if (orientationListener != null) {
      orientationListener.enable();
    }
  }
  
  public void setLifecycleListener(ArLifecycleListener lifecycleListener)
  {
    this.lifecycleListener = lifecycleListener;
    // Starts the controller setup with the current input and output and registers this object for
    // the callbacks.
    controller.setup(input, output, this);
  }
  
  @Override
  public void onCaseCreate(boolean success, String caseId, String caseMode)
  {
    if (lifecycleListener != null) {
      lifecycleListener.onCaseCreate(success);
    }
    if (singleFrame) {
      renderFrame();
    }
  }
  
  @Override
  public void onCaseDestroy()
  {
    if (lifecycleListener != null) {
      lifecycleListener.onCaseDestroy();
    }
    if (singleFrame) {
      renderFrame();
    }
  }
  
  @Override
  public void onError(DuMixErrorType errType, String errMsg, String caseId)
  {
    if (lifecycleListener != null) {
      // The enum is reduced to its ordinal, so the int the listener receives depends on the SDK
      // enum's declaration order.
      lifecycleListener.onError(errType.ordinal(), errMsg, caseId);
    }
  }
  
  @Override
  public void onRelease()
  {
    if (lifecycleListener != null) {
      lifecycleListener.onRelease();
    }
  }
  
  @Override
  public void onSetup(boolean success, DuMixInput input, DuMixOutput output)
  {
    if (lifecycleListener != null) {
      lifecycleListener.onSetup(success);
    }
    if (singleFrame) {
      renderFrame();
    }
  }
  
  /**
   * Updates the camera size and the input texture of the DuMix input.
   */
  public void updateCameraSize(int width, int height, int degree, int textureID)
  {
    // A matching size also skips degree, and degree is applied only when the input is first built.
    if ((this.cameraWidth == width) && (cameraHeight == height)) {
      return;
    }
    cameraWidth = width;
    cameraHeight = height;
    
    Texture texture;
    if (textureID != -1)
    {
      texture = new Texture();
      texture.setId(textureID);
      texture.setHandle(-1L);
      texture.setType(GLES20.GL_TEXTURE_2D);
    }
    else
    {
      texture = createTexture(width, height);
    }
    
    setupInput(width, height, degree, texture);
    if (cameraTexture != null) {
      destroyTexture(cameraTexture);
    }
    
    cameraTexture = texture;
  }
  
  public DuMixController getController()
  {
    return controller;
  }
  
  /**
   * Requires output to exist, so updatePreview must have run first; previewWidth and previewHeight
   * are left unchanged here.
   */
  public void updateOutputSize(int width, int height, int textureID)
  {
    if ((output.getOutputWidth() == width) && (output.getOutputHeight() == height)) {
      return;
    }
    Texture texture;
    if (textureID != -1)
    {
      texture = new Texture();
      texture.setId(textureID);
      texture.setHandle(-1L);
      texture.setType(GLES20.GL_TEXTURE_2D);
    }
    else
    {
      texture = createTexture(width, height);
    }
    output.setOutputTexture(texture);
    output.setOutputWidth(width);
    output.setOutputHeight(height);
    // Unlike updatePreview, this pushes the changed output to the controller right away.
    controller.changeOutput(output);
    
    if (frameTexture != null) {
      destroyTexture(frameTexture);
    }
    
    frameTexture = texture;
  }
  
  public void attachContext()
  {
    ArSessionHelper.attachContext(appContext);
  }
  
  public boolean handleTouch(View view, MotionEvent event)
  {
    if (controller != null) {
      // Returns false after releaseResources because the controller is then null.
      return controller.onTouch(view, event);
    }
    return false;
  }
  
  private void setupInput(int width, int height, int degree, Texture texture)
  {
    // The first call builds the input with degree and the single-frame flag; later calls change
    // only the size and texture.
    if (input == null)
    {
      input = new DuMixInput2(texture, width, height);
      input.setInputDegree(degree);
      input.setSingleFrame(singleFrame);
    }
    else
    {
      input.setInputWidth(width);
      input.setInputHeight(height);
      input.setInputTexture(texture);
    }
  }
  
  private void setupOutput(int width, int height, Texture texture)
  {
    previewWidth = width;
    previewHeight = height;
    if (output == null) {
      // The constructor already takes the size and texture, and the setters below repeat them so
      // that an existing output is updated the same way.
      output = new DuMixOutput2(texture, width, height);
    }
    output.setOutputWidth(width);
    output.setOutputHeight(height);
    output.setOutputTexture(texture);
  }
  
  private Texture createTexture(int width, int height)
  {
    // Requires a non-null renderer, as it dereferences getGLRenderer directly.
    return controller.getGLRenderer().createTexture(GLES20.GL_TEXTURE_2D, width, height);
  }
  
  private void destroyTexture(Texture texture)
  {
    controller.getGLRenderer().destroyTexture(texture);
  }
  
  /**
   * Mirrors the SDK callbacks with simpler arguments: success flags only, and the error type as an
   * int.
   */
  public static abstract interface ArLifecycleListener
  {
    public abstract void onCaseCreate(boolean success);
    
    public abstract void onCaseDestroy();
    
    public abstract void onError(int errType, String errMsg, String caseId);
    
    public abstract void onRelease();
    
    public abstract void onSetup(boolean success);
  }
}
