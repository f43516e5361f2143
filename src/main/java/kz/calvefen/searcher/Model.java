/*
 * Holds one search result (section title, request URL, matched line, matched-word count and last
 * matched word) and orders results by that count, highest first.
 */
package kz.calvefen.searcher;

public class Model implements Comparable {

    private String name;
    private String url;
    private String inJsonName;
    private int quant;
    private String str;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getInJsonName() {
        return inJsonName;
    }

    public void setInJsonName(String inJsonName) {
        this.inJsonName = inJsonName;
    }

    public int getQuant() {
        return quant;
    }

    public String getStr() {
        return str;
    }

    public Model(String name, String url, String inJsonName, int quant, String str) {
        this.name = name;
        this.url = url;
        this.inJsonName = inJsonName;
        this.quant = quant;
        this.str = str;
    }

    @Override
    public int compareTo(Object another) {
        // Returns the other count minus this one, so a higher quant sorts first. With this.quant 1
        // and another's 3 the result is 2, which places this model after the other.
        int compareQuant = ((Model) another).getQuant();
        return compareQuant-this.quant;
    }
}
