/*
 * Pushes frames into the next stage's surface through EGL. attach wraps that surface on a private
 * context and makes it current; render stamps and swaps one frame; release frees the surface, then
 * the context. attach must run first, because surface is lateinit.
 */
package egl

import android.opengl.EGL14
import app.encoder.EncoderData
import app.encoder.EncoderFrame
import app.util.RenderFrame
import app.util.RenderStep
import app.util.Renderer
import graphics.egl.WindowEglSurface
import opengl.core.EglCore

class EglRenderer : Renderer {
	override val state = RenderFrame.Source
	private val eglContext = EglCore(EGL14.EGL_NO_CONTEXT, 1)
	private lateinit var surface: WindowEglSurface

	override fun attach(next: EncoderFrame) {
		super.attach(next)
		// A null surface on the next stage throws here.
		val surface = next.surface!!
		this.surface = WindowEglSurface(eglContext, surface, false)
		this.surface.makeCurrent()
	}

	override fun render(state: RenderStep.Frame, twoDimensionAndOneTime: Boolean): RenderStep {
		if (state is RenderStep.Skip) return RenderStep.Skip(EncoderData.empty)

		// The timestamp is multiplied by 1000 before it is set, and a null timestamp throws.
		surface.setPresentationTime(state.timestamp!! * 1000)
		surface.swapBuffers()
		return RenderStep.Frame(EncoderData.empty)
	}

	override fun release() {
		surface.release()
		eglContext.release()
	}
}
