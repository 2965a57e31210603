// Result.Failure is internal to the Kotlin standard library
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.cashier

import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.ConnectivityManager
import android.net.Uri
import android.os.SystemClock
import android.text.format.DateUtils
import android.util.Log
import android.util.TypedValue
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.internal.ObjectConstructor
import com.obmeren.publicklib.model.PubDevice
import com.zxy.tiny.Tiny
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.io.PrintWriter
import java.io.StringWriter
import java.lang.reflect.Method
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.Result
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Static helpers for image compression logging, EXIF orientation, JPEG detection, paths,
 * formatting, throttling, content URIs, XML escaping and collection-to-array copying. The object
 * also serves as a Gson ObjectConstructor, and appContext and lastCallTime are state shared across
 * callers.
 */
object AdLog : ObjectConstructor<Any> {
    
    /**
     * Read only by isNetworkConnected. While it is null, that method reports a connection.
     */
    @JvmField
    var appContext: Context? = null
    /**
     * Elapsed-realtime millis of the last call that isThrottled let through. It starts at -1 and
     * is read and written only under the AdLog class lock.
     */
    @JvmField
    var lastCallTime: Long = -1

    @JvmStatic
    fun logException(throwable: Throwable?) {
        // Nothing is built unless both a throwable is given and Tiny runs in debug mode, so
        // release builds skip the stack-trace formatting.
        if (throwable != null && Tiny.getInstance().isDebug) {
            val stringWriter = StringWriter()
            val printWriter = PrintWriter(stringWriter)
            throwable.printStackTrace(printWriter)
            printWriter.flush()
            val stackTraceString = stringWriter.toString()
            logTinyDebug("an exception appeared in the process of compression! exception information:\nthread-name:" + Thread.currentThread().name + "\nexception-message:" + throwable.message + "\nstacktrace:" + stackTraceString)
        }
    }

    // The app's logger, under the name the ad callbacks use
    @JvmStatic
    fun log(content: String) {
        logging.Logger.log(content)
    }

    @JvmStatic
    fun isEmpty(charSequence: CharSequence?): Boolean {
        // Treats null and zero-length text the same, so "" and null both give true.
        return charSequence == null || charSequence.length == 0
    }

    // Walks the JPEG segments up to the APP1 "Exif" block and reads the orientation tag from its first IFD
    @JvmStatic
    fun getExifOrientation(imageData: ByteArray?): Int {
        if (imageData == null) return 0
        var offset = 0
        var length = 0
        // Each pass consumes one 0xFF marker prefix and stops at the first byte that is not 0xFF.
        // Stopping at the last three bytes keeps the two-byte length read in bounds.
        while (offset + 3 < imageData.size && (imageData[offset++].toInt() and 0xFF) == 0xFF) {
            val marker = imageData[offset].toInt() and 0xFF
            // fill byte
            if (marker == 0xFF) continue
            offset++
            // SOI and TEM carry no length
            if (marker == 0xD8 || marker == 0x01) continue
            // EOI or SOS: no metadata follows
            if (marker == 0xD9 || marker == 0xDA) break
            // The big-endian length includes its own two bytes, so a value below 2 cannot be
            // valid.
            length = readInt(imageData, offset, 2, false)
            if (length < 2 || offset + length > imageData.size) {
                logTinyDebug("Invalid length")
                return 0
            }
            // An APP1 segment counts only if its first six payload bytes are the "Exif" identifier
            // followed by two zero bytes. Stepping past those 8 bytes leaves offset on the TIFF
            // header and length as the bytes left in the segment.
            if (marker == 0xE1 && length >= 8 && readInt(imageData, offset + 2, 4, false) == 0x45786966 && readInt(imageData, offset + 6, 2, false) == 0) {
                offset += 8
                length -= 8
                break
            }
            // Skips a non-Exif segment whole. Resetting length means that if the loop ends without
            // an Exif block, the check below reports the orientation as not found.
            offset += length
            length = 0
        }
        // The 8-byte TIFF header (byte order, magic, IFD offset) must fit in the segment before
        // anything is read from it.
        if (length > 8) {
            val byteOrder = readInt(imageData, offset, 4, false)
            if (byteOrder != 0x49492A00 && byteOrder != 0x4D4D002A) {
                logTinyDebug("Invalid byte order")
                return 0
            }
            val isLittleEndian = byteOrder == 0x49492A00
            // Adding 2 moves past the entry-count field, so entryOffset lands on the first 12-byte
            // entry and the count sits at entryOffset - 2. An IFD offset of 8 gives 10, the
            // smallest value accepted.
            val ifdOffset = readInt(imageData, offset + 4, 4, isLittleEndian) + 2
            if (ifdOffset >= 10 && ifdOffset <= length) {
                var entryOffset = offset + ifdOffset
                var remaining = length - ifdOffset
                var entryCount = readInt(imageData, entryOffset - 2, 2, isLittleEndian)
                // remaining stops the scan at the end of the segment even when entryCount claims
                // more entries than fit.
                while (entryCount-- > 0 && remaining >= 12) {
                    if (readInt(imageData, entryOffset, 2, isLittleEndian) == 0x0112) {
                        // The short value of an entry sits 8 bytes in, after tag, type and count.
                        // For example, value 6 maps to 90 degrees and 8 to 270.
                        when (readInt(imageData, entryOffset + 8, 2, isLittleEndian)) {
                            1 -> return 0
                            3 -> return 180
                            6 -> return 90
                            8 -> return 270
                            else -> {
                                logTinyDebug("Unsupported orientation")
                                return 0
                            }
                        }
                    }
                    entryOffset += 12
                    remaining -= 12
                }
                logTinyDebug("Orientation not found")
                return 0
            } else {
                logTinyDebug("Invalid offset")
                return 0
            }
        } else {
            logTinyDebug("Orientation not found")
            return 0
        }
    }
    
    @JvmStatic
    fun isNetworkConnected(): Boolean {
        // A missing context or service is reported as connected, so callers go ahead rather than
        // block.
        val context = appContext ?: return true
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager? ?: return true
        val networkInfo = connectivityManager.activeNetworkInfo
        return networkInfo != null && networkInfo.isConnected
    }

    @JvmStatic
    fun getJsonDir(name: String): String {
        val path = PubDevice.getPath("jsonData")
        // An empty name returns the jsonData directory itself, while "a.json" returns
        // "<dir>/a.json".
        if (name != "") return "$path/$name"
        return path
    }

    @JvmStatic
    fun getImageDir(name: String): String {
        val path = PubDevice.getPath("jsonData/image")
        if (name != "") return "$path/$name"
        return path
    }

    @JvmStatic
    fun throwOnFailure(result: Any?) {
        // Takes the boxed value of a kotlin.Result. If it is a failure, the stored exception is
        // rethrown; any other value returns normally. Seeing the internal Failure class needs the
        // file-level suppression.
        if (result is Result.Failure) {
            throw result.exception
        }
    }

    @JvmStatic
    fun checkArgument(b: Boolean) {
        if (!b) {
            // Thrown without a message, so callers get no detail about which argument failed.
            throw IllegalArgumentException()
        }
    }

    @JvmField
    val JPEG_SOI = byteArrayOf(-1, -40, -1)
    @JvmStatic
    fun isJpeg(data: ByteArray?): Boolean {
        data ?: return false
        if (data.size < 3) return false
        val first3Bytes = byteArrayOf(data[0], data[1], data[2])
        return JPEG_SOI.contentEquals(first3Bytes)
    }

    @JvmStatic
    fun logTinyDebug(message: String) {
        if (Tiny.getInstance().isDebug) {
            Log.e("tiny", message)
        }
    }

    @JvmStatic
    fun correctRawBitmap(id: Int, bitmap: Bitmap?): Bitmap? {
        val resources = Tiny.getInstance().application.resources
        var bitmap1 = bitmap
        var inputStream: InputStream? = null
        try {
            // The raw resource is read only to find its EXIF orientation. The bitmap passed in is
            // what gets rotated and returned.
            inputStream = resources.openRawResource(id, TypedValue())
            val byteArrayOutputStream = ByteArrayOutputStream()
            val bArr = ByteArray(4096)
            while (true) {
                val read = inputStream!!.read(bArr)
                if (read != -1) {
                    byteArrayOutputStream.write(bArr, 0, read)
                } else {
                    byteArrayOutputStream.close()
                    // Non-JPEG data skips rotation and returns the bitmap unchanged, as does any
                    // exception in the read.
                    if (isJpeg(byteArrayOutputStream.toByteArray())) {
                        val exifOrientation = getExifOrientation(byteArrayOutputStream.toByteArray())
                        bitmap1 = com.zxy.tiny.core.BitmapKit.rotateBitmap(bitmap1, exifOrientation)
                    }
                    return bitmap1
                }
            }
        } catch (th: Exception) {
            th.printStackTrace()
        } finally {
            try {
                inputStream?.close()
            } catch (unused: IOException) {
            }
        }
        return bitmap1
    }

    // Weighted luma of an RGB color
    @JvmStatic
    fun isBright(color: Int): Boolean {
        // The weights 15, 38 and 75 sum to 128, so the shift by 7 yields a luma of 0..255. White
        // gives 255*128>>7 = 255 (bright), while 0xC8C8C8 gives exactly 200, which is not above
        // 200.
        val blue = color and 0xff
        val green = color and 0xff00 shr 8
        val red = color and 0xff0000 shr 16
        return (blue * 15 + red * 38 + green * 75) shr 7 > 200
    }

    @JvmStatic
    fun toHexString(bytes: ByteArray): String {
        // Two hex digits per byte. ushr on the sign-extended int plus the mask keeps the high
        // nibble in 0..15, so byte -1 becomes "FF" and 0x0A becomes "0A".
        val chars = CharArray(bytes.size shl 1)
        var i = 0
        val digits = charArrayOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F')
        for (index in bytes.indices) {
            val next = i + 1
            val value = bytes[index].toInt()
            chars[i] = digits[value ushr 4 and 0x0F]
            i = next + 1
            chars[next] = digits[value and 0x0F]
        }
        return String(chars)
    }

    @JvmStatic
    fun getDateTimeFormat(dateStyle: Int, timeStyle: Int): SimpleDateFormat {
        // Patterns are fixed US English and Locale.US, whatever the device locale. For example,
        // SHORT with SHORT gives "M/d/yy h:mm a".
        val datePattern: String
        when (dateStyle){
            DateFormat.FULL->datePattern = "EEEE, MMMM d, yyyy"
            DateFormat.LONG->datePattern = "MMMM d, yyyy"
            DateFormat.MEDIUM->datePattern = "MMM d, yyyy"
            DateFormat.SHORT->datePattern = "M/d/yy"
            else->throw IllegalArgumentException("Unknown DateFormat style: $dateStyle")
        }
        val timePattern: String
        when (timeStyle) {
            // FULL and LONG share the same time pattern, which includes the zone.
            DateFormat.FULL, DateFormat.LONG -> timePattern = "h:mm:ss a z"
            DateFormat.MEDIUM -> timePattern = "h:mm:ss a"
            DateFormat.SHORT -> timePattern = "h:mm a"
            else -> throw IllegalArgumentException("Unknown DateFormat style: $timeStyle")
        }
        return SimpleDateFormat("$datePattern $timePattern", Locale.US)
    }

    @JvmStatic
    fun formatDuration(millis: Long): String {
        var seconds = millis / 1000
        // Anything under one second is shown as one second, so 500 ms gives "00:01" while 65000 ms
        // gives "01:05".
        if (seconds == 0L) seconds = 1
        return DateUtils.formatElapsedTime(seconds)
    }

    @JvmStatic
    fun openAppSettings(activity: AppCompatActivity, packageName: String) {
        val uri = Uri.parse("package:$packageName")
        val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS", uri)
        // The result comes back to the activity's onActivityResult under request code 14.
        activity.startActivityForResult(intent, 14)
    }

    /**
     * Gson calls this when it needs a fresh map instance while deserializing; each call returns a
     * new empty LinkedTreeMap.
     */
    override fun construct(): Any {
        return LinkedTreeMap<Any, Any>()
    }

    @JvmStatic
    fun getVideoDuration(path: String?): Long {
        var mediaMetadataRetriever: MediaMetadataRetriever? = null
        try {
            mediaMetadataRetriever = MediaMetadataRetriever()
            mediaMetadataRetriever.setDataSource(path)
            // Duration is in milliseconds. Missing metadata makes !! throw, and like any other
            // failure that is turned into 0 by the catch below.
            return mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)!!.toLong()
        } catch (th: Exception) {
            return 0
        } finally {
            try {
                // The retriever is released on both the return path and the failure path.
                mediaMetadataRetriever?.release()
            } catch (e: Throwable) {
                throw RuntimeException(e)
            }
        }
    }

    @JvmStatic
    fun logThreadInfo(content: String) {
        val threadName = Thread.currentThread().name
        Log.i("GDT_ADN", "Thread name is：$threadName\nContent is：$content")
    }

    @JvmStatic
    fun isThrottled(): Boolean {
        // The check and the update of lastCallTime form one atomic step across threads.
        synchronized(AdLog::class.java) {
            val currentTime = SystemClock.elapsedRealtime()
            // Rejected calls do not move lastCallTime, so the window counts from the last allowed
            // call. Calls at 10000 and 11500 ms give false then true, and a call at 13000 ms is
            // allowed again.
            if (currentTime - lastCallTime < 3000) {
                return true
            }
            lastCallTime = currentTime
            return false
        }
    }

    @JvmStatic
    fun isUriAccessible(contentResolver: ContentResolver, uri: Uri): Boolean {
        return try {
            // Opening a read descriptor and closing it at once is the whole probe. Only
            // FileNotFoundException yields false.
            contentResolver.openFileDescriptor(uri, "r")!!.close()
            true
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            false
        } catch (e: IOException) {
            e.printStackTrace()
            true
        }
    }

    @JvmStatic
    fun getFileSize(contentResolver: ContentResolver, uri: Uri): Long {
        val scheme = uri.scheme
        if ("content" == scheme) {
            var inputStream: InputStream? = null
            var size: Long = 0
            try {
                // A content URI's size is found by reading the whole stream and counting bytes, so
                // the cost grows with file size.
                inputStream = contentResolver.openInputStream(uri)
                val buffer = ByteArray(8192)
                var bytesRead = inputStream!!.read(buffer)
                while (bytesRead != -1) {
                    size += bytesRead
                    bytesRead = inputStream.read(buffer)
                }
                return size
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                try {
                    inputStream?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            // -1 signals a failed content read. Schemes other than content and file also get -1.
            return -1
        } else if ("file" == scheme) {
            // File.length gives 0 rather than failing when the path does not exist.
            return File(uri.path!!).length()
        }
        return -1
    }

    @JvmStatic
    fun escapeXml(string: String?): String {
        // A null argument throws at once. Example: "a<b" returns "a&lt;b", and a U+0001 control
        // character is removed.
        val charArray = string!!.toCharArray()
        val length = charArray.size
        val stringBuffer = StringBuffer()
        for (i in 0 until length) {
            val c = charArray[i]
            // characters outside the XML character range are dropped; the two halves of a
            // surrogate pair (a character above the basic plane) are kept
            if (c != '\t' && c != '\n' && c != '\r' && (c < ' ' || c > '\ud7ff') && ((c < '\ue000' || c > '\ufffd') && !c.isSurrogate())) {
            } else {
                when (c) {
                    '&' -> stringBuffer.append("&amp;")
                    '<' -> stringBuffer.append("&lt;")
                    '>' -> stringBuffer.append("&gt;")
                    '\"' -> stringBuffer.append("&quot;")
                    '\'' -> stringBuffer.append("&apos;")
                    else -> stringBuffer.append(c)
                }
            }
        }
        return stringBuffer.toString()
    }

    @JvmStatic
    fun extractUrls(section: JSONObject): JSONArray {
        // URLs are gathered in order: img entries, then text entries, then the pdf string.
        val urls = JSONArray()
        try {
            if (section.has("img")) {
                val img = section.getJSONArray("img")
                for (i in 0 until img.length()) urls.put(img.getString(i))
            }
            // Text entries count as URLs only when type is 4. A missing "type" throws
            // JSONException, which is caught, so the array keeps whatever was collected before.
            if (section.has("text") && section.getInt("type") == 4) {
                val text = section.getJSONArray("text")
                for (i in 0 until text.length()) urls.put(text.getString(i))
            }
            if (section.has("pdf")) {
                urls.put(section.getString("pdf"))
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return urls
    }

    // Reads an unsigned integer of the given byte length; littleEndian reads the bytes in reverse order
    @JvmStatic
    fun readInt(data: ByteArray, offset: Int, length: Int, littleEndian: Boolean): Int {
        var index = offset
        var remaining = length
        val step: Int
        if (littleEndian) {
            // Little-endian starts at the last byte and walks back, but both orders build the
            // value most-significant-first. {0x12, 0x34} reads as 0x1234 big-endian and 0x3412
            // little-endian.
            index += length - 1
            step = -1
        } else {
            step = 1
        }
        var value = 0
        while (remaining-- > 0) {
            value = (data[index].toInt() and 0xFF) or (value shl 8)
            index += step
        }
        return value
    }
    
    @JvmField
    var cachedMethod: Method? = null
    @JvmField
    val EMPTY_ARRAY: Array<Any?> = arrayOf()

    /**
     * Fills the given array when it is big enough, otherwise a new array of the same component
     * type. The iterator's actual element count decides the final length, even if it differs from
     * size().
     */
    @JvmStatic
    fun toTypedArray(collection: Collection<*>, array: Array<Any?>): Array<Any?> {
        val size = collection.size
        if (size == 0) {
            if (array.isNotEmpty()) {
                // An empty collection marks the end with a null in slot 0 and returns the caller's
                // own array.
                array[0] = null
            }
            return array
        }

        val iterator: Iterator<*> = collection.iterator()
        if (!iterator.hasNext()) {
            if (array.isNotEmpty()) {
                array[0] = null
            }
            return array
        }

        var result: Array<Any?> = if (size <= array.size) {
            array
        } else {
            @Suppress("UNCHECKED_CAST")
            java.lang.reflect.Array.newInstance(
                array.javaClass.componentType as Class<Any>,
                size
            ) as Array<Any?>
        }

        var i = 0
        while (true) {
            result[i] = iterator.next()
            if (++i >= result.size) {
                if (!iterator.hasNext()) {
                    return result
                }

                // Grows by about half when the iterator yields more than size() promised; i = 4
                // gives 6. If i*3+1 overflows, newSize ends up not above i, and the capacity is
                // capped at Int.MAX_VALUE - 2 instead.
                var newSize = ((i * 3) + 1) ushr 1
                if (newSize <= i) {
                    if (i >= 2147483645) {
                        throw OutOfMemoryError()
                    }
                    newSize = 2147483645
                }
                result = result.copyOf(newSize)
            } else if (!iterator.hasNext()) {
                // When the caller's array is used and has room left, a null after the last element
                // marks the end. An array allocated here is trimmed to the exact count instead.
                return if (result === array) {
                    array[i] = null
                    array
                } else {
                    result.copyOf(i)
                }
            }
        }
    }

    @JvmStatic
    fun toObjectArray(collection: Collection<*>): Array<Any?> {
        val size = collection.size
        if (size == 0) {
            // The shared zero-length array is returned for empty input, so no allocation happens.
            return EMPTY_ARRAY
        }

        val iterator = collection.iterator()
        if (!iterator.hasNext()) {
            return EMPTY_ARRAY
        }

        var result = arrayOfNulls<Any>(size)
        var index = 0

        while (true) {
            result[index] = iterator.next()
            index++

            if (index >= result.size) {
                if (!iterator.hasNext()) {
                    return result
                }

                // Same growth rule as toTypedArray: half again plus rounding, capped at
                // Int.MAX_VALUE - 2 on overflow.
                var newCapacity = (index * 3 + 1) ushr 1
                if (newCapacity <= index) {
                    if (index >= Int.MAX_VALUE - 2) {
                        throw OutOfMemoryError()
                    }
                    newCapacity = Int.MAX_VALUE - 2
                }
                result = result.copyOf(newCapacity)
            } else if (!iterator.hasNext()) {
                // If the iterator yields fewer elements than size() reported, the result is
                // trimmed to the count actually read.
                return result.copyOf(index)
            }
        }
    }

}
