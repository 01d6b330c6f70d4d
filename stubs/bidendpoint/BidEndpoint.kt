// Stand-in for the R2B2 bid endpoint: a loopback HTTP server that prints each bid request and answers,
// per imp, a bid whose adm names its r2b2OpenRTB ad id and banner size.
package bidendpoint

import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONObject
import java.net.InetAddress
import java.net.InetSocketAddress

object BidEndpoint {
    fun start(): String {
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/") { exchange ->
            val body = exchange.requestBody.readBytes().decodeToString()
            println("bid endpoint got: $body")
            val request = JSONObject(body)
            val imps = request.getJSONArray("imp")
            val bids = JSONArray()
            for (i in 0 until imps.length()) {
                val imp = imps.getJSONObject(i)
                val format = imp.getJSONObject("banner").getJSONArray("format").getJSONObject(0)
                val adm = "<p>ad ${imp.getJSONObject("ext")["r2b2OpenRTB"]} ${format["w"]}x${format["h"]}</p>"
                bids.put(JSONObject(format.toString()).put("impid", imp["id"]).put("price", 1.0).put("adm", adm))
            }
            val answer = JSONObject().put("id", request["id"])
                .put("seatbid", JSONArray().put(JSONObject().put("bid", bids))).toString().toByteArray()
            exchange.sendResponseHeaders(200, answer.size.toLong())
            exchange.responseBody.use { it.write(answer) }
        }
        server.start()
        return "http://${server.address.hostString}:${server.address.port}/"
    }
}
