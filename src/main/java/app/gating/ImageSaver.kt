/*
 * Manages the app's storage on disk. A singleton resolves a base directory and named subfolders
 * under it, creating them when needed, and offers helpers to copy, delete and size files and to
 * read and write bitmaps in internal storage. The first getBaseDir call caches the base directory,
 * so that call fixes it for the rest of the process. Every subfolder getter goes through
 * getBaseDir with forceExternal false. A failure to create a directory is only logged, and the
 * caller still receives the File. The bitmap helpers catch exceptions and print the stack trace.
 */
package app.gating

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Environment
import app.logging.Logger2
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.UUID

object ImageSaver {

    /**
     * Set once by getBaseDir and never reset, so forceExternal only matters on the first call.
     */
    private var baseDir: File? = null
    /**
     * Cached subfolder paths, derived from baseDir on first use.
     */
    private var savedActivitiesDir: File? = null
    private var webLeaderboardDir: File? = null

    /**
     * Children are deleted before their directory, because File.delete does not remove a directory
     * that still has entries. A plain file is simply deleted.
     */
    fun deleteRecursively(path: String) {
        val directory = File(path)
        if (directory.isDirectory) {
            directory.listFiles().forEach { child ->
                deleteRecursively(child.absolutePath)
            }
        }

        directory.delete()
    }

    @JvmStatic
    fun deleteFile(file: File) {
        if(file.isFile) file.delete()
    }

    @JvmStatic
    fun formatFileSize(file: File): String {
        var size = file.length()
        // Integer division truncates. For example, 1,572,864 bytes gives kb 1536 and mb 1, shown
        // as "1 Mb 512 Kb". Files under 1024 bytes show "0 Kb".
        val kb = size / 1024
        return if (kb >= 1024) {
            val mb = kb / 1024
            "${mb} Mb ${kb % 1024} Kb"
        } else {
            "${kb} Kb"
        }
    }

    @JvmStatic
    fun getSavedActivitiesDir(context: Context): File {
        if(savedActivitiesDir == null)
            savedActivitiesDir = File(getBaseDir(context, false), "saved_activities")

        // mkdirs runs only when the folder is missing. If it fails, the path is still returned.
        if (!savedActivitiesDir!!.isDirectory && !savedActivitiesDir!!.mkdirs())
            Logger2.log("Failed to create directory")
        return savedActivitiesDir!!


    }

    @JvmStatic
    fun getSavedActivityFile(context: Context, activityId: String): File {
        return File(getSavedActivitiesDir(context), activityId)
    }

    @JvmStatic
    fun getWebLeaderboardDir(context: Context): File {
        if(webLeaderboardDir == null)
            webLeaderboardDir = File(getBaseDir(context, false), "web_leaderboard")

        if (!webLeaderboardDir!!.isDirectory && !webLeaderboardDir!!.mkdirs())
            Logger2.log("Failed to create directory")
        return webLeaderboardDir!!


    }

    @JvmStatic
    fun newWebLeaderboardFile(context: Context): File {
        // Each call yields a new random file name in the leaderboard folder. The file itself is
        // not created here.
        return File(getWebLeaderboardDir(context), UUID.randomUUID().toString())
    }

    /**
     * Creates any missing parent folders and the destination, then copies the whole source through
     * a channel transfer. FileOutputStream truncates an existing destination first, and use closes
     * both channels even if the transfer throws.
     */
    internal fun copyFile(sourceFile: File, destFile: File) {
        val parentDir = destFile.parentFile
        if (parentDir != null && !parentDir.exists()) {
            parentDir.mkdirs()
        }

        if (!destFile.exists()) {
            destFile.createNewFile()
        }

        FileInputStream(sourceFile).channel.use { source ->
            FileOutputStream(destFile).channel.use { destination ->
                destination.transferFrom(source, 0, source.size())
            }
        }
    }

    @JvmStatic
    internal fun deleteRecursively(dir: File) {
        if (dir.isDirectory) {
            dir.listFiles().forEach { child ->
                deleteRecursively(child.absolutePath)
            }
        }
        dir.delete()
    }

    internal fun deleteInternalFile(context: Context, fileName: String?): Boolean {
        // getFileStreamPath resolves the name inside the app's private files directory, where
        // saveBitmap writes. The result is false if nothing was deleted.
        val file = context.getFileStreamPath(fileName)
        return file.delete()
    }

    fun getFwDir(context: Context): File {
        // Unlike the other subfolders, this path is rebuilt on every call instead of being cached.
        val fwDir = File(getBaseDir(context, false), "fw")
        if (!fwDir.isDirectory && !fwDir.mkdirs())
            Logger2.log("Failed to create directory")
        return fwDir

    }

    fun getBaseDir(context: Context?, forceExternal: Boolean): File? {

        when {
            // The external location is chosen only while nothing is cached. On the first call,
            // context must be non-null unless forceExternal is true, or baseDir stays null at the
            // !! below.
            baseDir == null && forceExternal ->  baseDir = File(Environment.getExternalStorageDirectory(), "ReflexHub")
            baseDir == null -> baseDir = context?.filesDir
        }

        if (!baseDir!!.isDirectory && !baseDir!!.mkdirs())
            Logger2.log("Failed to create directory")
        return baseDir
    }

    internal fun loadBitmap(context: Context, fileName: String?): Bitmap? {
        // Reads a file written by saveBitmap. The result is null when opening or decoding throws,
        // and BitmapFactory can itself return null for data it cannot decode.
        return try{
             context.openFileInput(fileName).use{ inputStream ->
                 BitmapFactory.decodeStream(inputStream)
             }

        } catch (e: Exception) {
            e.printStackTrace()
            null
        }

    }

    /**
     * Sauvegarde un Bitmap sous forme d'image dans les fichiers internes de l'application.
     *
     * @param context L'objet contexte nécessaire pour accéder au système de fichiers.
     * @param bitmap L'image à enregistrer.
     * @param imageName Le nom de fichier de l'image (ex: "mon_image.png").
     * @param compressFormat Le format de compression de l'image (ex: Bitmap.CompressFormat.PNG, Bitmap.CompressFormat.JPEG).
     * @param quality La qualité de la compression (de 0 à 100). Cela n'a d'effet que pour les formats JPEG et WEBP.
     */
    internal fun saveBitmap(context: Context,
                           bitmap: Bitmap,
                           imageName: String,
                           compressFormat: Bitmap.CompressFormat = Bitmap.CompressFormat.PNG,
                           quality: Int = 80) {
        try {

            // MODE_PRIVATE replaces any existing file with the same name. use closes the stream
            // once compress has written to it.
            context.openFileOutput(imageName, Context.MODE_PRIVATE).use { outputStream ->
                bitmap.compress(compressFormat, quality, outputStream)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


}
