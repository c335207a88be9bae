/* Stands in for the resources of the img.ly editor SDK's UI module. Its layouts are not there (0); its strings and ids are the app's. */
package ly.img.android.pesdk.ui

object R {
    object layout {
        /**
         * Fixed at 0 in this stub, which Android takes as no resource, unlike generated R ids,
         * which are never 0.
         */
        const val videoTrimToolPanel = 0
    }

    object string {
        val videoDurationFormat = co.lanvevio.lanvevio.R.string.videoDurationFormat
        val trimDurationFormat = co.lanvevio.lanvevio.R.string.trimDurationFormat
    }

    object id {
        val playButton = co.lanvevio.lanvevio.R.id.playButton
        val trimDurationText = co.lanvevio.lanvevio.R.id.trimDurationText
        val videoDurationText = co.lanvevio.lanvevio.R.id.videoDurationText
        val trimSlider = co.lanvevio.lanvevio.R.id.trimSlider
    }
}
