package kz.calvefen.searcher;

import android.net.Uri;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Asks the web search engine about a query and reads the links of its result page.
 */
public class FunnyCrawler {

    /**
     * The engine's search address, the query appended to it; the system property
     * searcher.search sets another one.
     */
    static final String SEARCH = "https://www.google.com/search?q=";

    /**
     * Returns the links of the engine's result page for the query, which comes URL-encoded; none
     * when the engine does not answer.
     */
    public ArrayList<String> getDataFromGoogle(String urlEncodedQuery) {
        ArrayList<String> links = new ArrayList<>();
        try {
            String address = System.getProperty("searcher.search", SEARCH) + urlEncodedQuery;
            for (Element link : Jsoup.connect(address).get().select("a[href]")) {
                links.add(link.absUrl("href"));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return links;
    }

    /**
     * Returns the host of the link, without a leading "www.".
     */
    public String getDomainName(String url) {
        String host = Uri.parse(url).getHost();
        return host.startsWith("www.") ? host.substring(4) : host;
    }
}
