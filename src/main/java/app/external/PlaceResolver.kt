package app.external

import android.util.Log
import java.net.URL
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

object PlaceResolver {

    private val client = OkHttpClient()

    data class LatLngPair(
        val lat: Double = 0.0,
        val lon: Double = 0.0,
    ) {
        // The bounds are inclusive. Values such as (91.0, 0.0) give null, which the caller treats
        // as no coordinates found.
        fun validated(): LatLngPair? =
            if (lat in -90.0..90.0 && lon in -180.0..180.0) this else null
    }

    data class ExternalPlaceData(
        var isValid: Boolean,
        var name: String = "",
        var coordinates: LatLngPair = LatLngPair(0.0, 0.0),
        var address: String = "",
        var folder: String = "",
        var source: PlaceSource = PlaceSource.UNKNOWN,                  // track where this came from
        ) {
    }

    // --- meta extraction (e.g. og:title) ---
    private fun findMetaContent(pageText: String, property: String): String? {
        // Matches only when content comes before property and the tag closes directly with ">".
        // The property text goes into the pattern as-is.
        val re = Regex("<meta\\s+content=\"([^\"]*)\"\\s+property=\"$property\">")
        return re.find(pageText)?.groups?.get(1)?.value
    }
    // --- HTTP fetch ---
    private fun downloadText(url: String): String =
        try {
            val request: Request = Request.Builder().url(URL(url)).build()
            client.newCall(request)
                .execute().body?.string()
        } catch (e: Exception) {
            Log.e("ExternalData", "Error when fetching $url")
            null
        } ?: ""

    // --- coordinate parsing from page text ---
    /**
     * This scans for null, lat, lon in the following order:
     *   "null,{lat},{lon}]"
     * and returns lat and lon if they are in range.
     * @param pageText the content of the page at the url.
     */
    private fun parseCoordinates(pageText: String): LatLngPair? {
        Log.d("ExternalData", "pageText size = ${pageText.length}")
        // Needs a literal "null", then two signed decimals that each have a fraction part, then
        // "]". Integers such as "48,2" do not match. Only the first match in the page is used, so
        // "null,48.8584,2.2945]" gives lat 48.8584 and lon 2.2945.
        val coordRegex = Regex("null\\s*,\\s*([+-]?\\d+\\.\\d+)\\s*,\\s*([+-]?\\d+\\.\\d+)]", RegexOption.IGNORE_CASE)
        val match = coordRegex.find(pageText)
        Log.d("ExternalData", "found: ${match?.groupValues}")
        if (match != null && match.groupValues.size == 3) {
            return LatLngPair(match.groupValues[1].toDouble(), match.groupValues[2].toDouble()).validated()
        }
        return null
    }

    private fun normalizeName(input: String) : String  = input.trim()

    /**
     * This takes the address and returns the coordinates by using the
     * HERE free-text geocoding service, in JSON.
     * @param address the address to be geocoded.
     */
    fun geocodeAddress(address: String) : LatLngPair? {
        val urlString = "https://geocode.search.hereapi.com/v1/geocode?q=" + URLEncoder.encode(address, "UTF-8") + "&apiKey=YOUR_HERE_API_KEY"
        val url = URL(urlString)
        val response = downloadText(url.toString())
        System.out.println("response=$response")
        try {
            val obj = JSONObject(response)

            val items = obj
                .getJSONArray("items")

            // An empty items array returns null. Otherwise only the first item's position is used.
            if (items.length() > 0) {
                val jsonPos = items.getJSONObject(0).getJSONObject("position")
                val lat = jsonPos.getDouble("lat")
                val lng = jsonPos.getDouble("lng")
                return LatLngPair(lat, lng)
            }
        } catch (e: Exception) {
            // An empty or non-JSON response, such as "" from a failed download, makes JSONObject
            // throw, so null is returned.
            Log.e("ExternalData", e.toString())
        }
        return null
    }

    /**
     * This fetches the page at the url and reads the coordinates from it.
     * If none are found, the page's og:title is geocoded instead.
     * @param subject the subject (title) of the message being sent, used for the name.
     * @param url the url of the shared page.
     * @return an {@link ExternalPlaceData} that is valid only if coordinates were found.
     */
    suspend fun resolvePlace(subject: String, url: String): ExternalPlaceData {

        val pageText = withContext(Dispatchers.IO) {
            downloadText(url)
        }
        // A failed download gives empty text here, which yields null and falls through to
        // geocoding.
        val coords = parseCoordinates(pageText)

        val normalized = normalizeName(subject)
        if (coords != null) {
            return ExternalPlaceData(true, normalized, coords)
        } else {
            // try geocoding
            val addr = findMetaContent(pageText, "og:title")
            if (addr != null) {
                val coords = geocodeAddress(addr)
                if (coords != null) {
                    return ExternalPlaceData(true, normalized, coords)
                }
            }
            // The name is kept even without coordinates, and isValid is what marks the 0.0, 0.0
            // pair as unusable.
            return ExternalPlaceData(false, normalized, LatLngPair(0.0, 0.0))
        }
    }


    enum class PlaceSource {
        UNKNOWN,
        GOOGLE_MAP_SHARE,
        GOOGLE_ZIP_GEOJSON,
        GOOGLE_ZIP_CSV
    }

}
