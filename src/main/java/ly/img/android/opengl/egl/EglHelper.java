package ly.img.android.opengl.egl;

import android.graphics.SurfaceTexture;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

import ly.img.android.opengl.canvas.GlCanvas;

import glutil.EglErrors;

class EglHelper {
    private EGL10 egl;
    private EGLConfig config;
    private EGLContext context;
    private EGLDisplay display;
    private EGLSurface surface;
    /**
     * Texture name 0; the texture only backs a small window surface and is not drawn from.
     */
    private SurfaceTexture surfaceTexture = new SurfaceTexture(0);
    private GlCanvas canvas;
    private ConfigChooser configChooser;
    private ContextFactory contextFactory;

    public EGLConfig getConfig() {
        return this.config;
    }

    public EglHelper(ConfigChooser configChooser, ContextFactory contextFactory) {
        // The surface starts as EGL_NO_SURFACE, not null, until start creates a real one.
        this.surface = EGL10.EGL_NO_SURFACE;
        this.canvas = new GlCanvas();
        this.configChooser = configChooser;
        this.contextFactory = contextFactory;
    }

    private void checkEglError(String prompt) {
        int error = this.egl.eglGetError();
        throwEglError(prompt, error);
    }

    public void start() {
        this.egl = (EGL10)EGLContext.getEGL();
        this.display = this.egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        if (this.display == EGL10.EGL_NO_DISPLAY) {
            throw new RuntimeException("eglGetDisplay failed");
        } else {
            // Receives the major and minor EGL version; the values are not used afterwards.
            int[] version = new int[2];
            if (!this.egl.eglInitialize(this.display, version)) {
                throw new RuntimeException("eglInitialize failed");
            } else {
                this.config = this.configChooser.chooseConfig(this.egl, this.display);
                this.context = this.contextFactory.createContext(this.egl, this.display, this.config);

                // detachFromGLContext throws when the texture is not attached, and that is
                // expected here, so every exception is swallowed.
                try {
                    this.surfaceTexture.detachFromGLContext();
                    // Gives the window surface a 100x100 size, which matches the canvas size set
                    // below.
                    this.surfaceTexture.setDefaultBufferSize(100, 100);
                } catch (Exception e) {
                }

                this.surface = this.egl.eglCreateWindowSurface(this.display, this.config, this.surfaceTexture, null);
                // The context is made current before it is validated. A null or missing context
                // then always ends in a RuntimeException, because throwEglError never returns.
                this.egl.eglMakeCurrent(this.display, this.surface, this.surface, this.context);
                if (this.context == null || this.context == EGL10.EGL_NO_CONTEXT) {
                    this.context = null;
                    this.checkEglError("createContext");
                }
                // Must match the 100x100 default buffer size above.
                this.canvas.setSize(100, 100);
            }
        }
    }

    public static String failureMessage(String prompt, int error) {
        // Builds text like "createContext failed: " followed by the described error code.
        return prompt + " failed: " + EglErrors.describe(error);
    }

    public static void throwEglError(String prompt, int error) {
        throw new RuntimeException(failureMessage(prompt, error));
    }

    public EGLContext getContext() {
        return this.context;
    }

    public void destroy() {
        // Each handle is nulled after release, so a second destroy skips it. The display is
        // terminated last because the surface and context belong to it.
        if (this.surface != null) {
            this.egl.eglDestroySurface(this.display, this.surface);
            this.surface = null;
        }
        if (this.context != null) {
            this.contextFactory.destroyContext(this.egl, this.display, this.context);
            this.context = null;
        }
        if (this.display != null) {
            this.egl.eglTerminate(this.display);
            this.display = null;
        }
    }
}
