/* Stands in for the img.ly editor SDK's GL error check. */
package gl

import android.opengl.GLES20
import android.util.Log

object GlDebug {
    /** Logs a pending GL error. */
    @JvmStatic
    fun checkError() {
        val error = try { GLES20.glGetError() } catch (e: Throwable) { GLES20.GL_NO_ERROR }
        if (error != GLES20.GL_NO_ERROR) Log.e("GlDebug", "GL error $error")
    }
}
