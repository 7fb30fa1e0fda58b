/*
 * Parses a CSS stylesheet, read from a stream or a file path, with the CSS3 parser into a
 * CSSStyleSheet, then flattens its style rules into a map from selector text to property maps.
 * Either constructor fills sheet, and setSheet can replace it. getParseContent reads whatever
 * sheet holds at call time. When parsing fails, sheet stays null and getParseContent returns the
 * map without rebuilding it.
 */
package com.evtanix.ifmdevplat;

import com.steadystate.css.parser.CSSOMParser;
import com.steadystate.css.parser.SACParserCSS3;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.w3c.css.sac.InputSource;
import org.w3c.dom.css.CSSImportRule;
import org.w3c.dom.css.CSSRule;
import org.w3c.dom.css.CSSRuleList;
import org.w3c.dom.css.CSSStyleDeclaration;
import org.w3c.dom.css.CSSStyleRule;
import org.w3c.dom.css.CSSStyleSheet;

public class ifmCssParserUtil {

    private CSSStyleSheet sheet = null;
    /**
     * Shared result map returned by getParseContent. The same instance is cleared and refilled on
     * each call, so a caller holding an earlier result sees it change.
     */
    private HashMap<String, Object> contentMap = new HashMap<>();

    /**
     * A null stream skips parsing and leaves sheet null. The reader uses the platform default
     * charset.
     */
    public ifmCssParserUtil(InputStream inputStream){
        if(inputStream != null){
            InputSource source = new InputSource(new InputStreamReader(inputStream));
            CSSOMParser parser = new CSSOMParser( new SACParserCSS3());
            try {
                this.sheet = parser.parseStyleSheet(source, null,(String) null);
            }catch (IOException e){
                e.printStackTrace();
            }
        }
    }
    public ifmCssParserUtil(String Url){

        File file = new File(Url);
        try {
            FileInputStream fis = new FileInputStream(file);
            InputSource is = new InputSource(new InputStreamReader(fis));
            this.sheet = (new CSSOMParser(new SACParserCSS3())).parseStyleSheet(is, null,(String) null);
        }catch (IOException e){
            e.printStackTrace();
        }
    }

    public CSSStyleSheet getSheet() {
        return sheet;
    }

    public void setSheet(CSSStyleSheet sheet) {
        this.sheet = sheet;
    }


    /**
     * Only style rules are kept, and import or other rule kinds add nothing. Each value is a map
     * from property name to property value. Repeated selector text keeps the last rule's
     * properties: two rules that both select p leave only the second rule's map.
     */
    public Map<String, Object> getParseContent(){

        if(sheet != null){
            contentMap.clear();
            CSSRuleList cssRuleList = sheet.getCssRules();
            for(int i = 0; i < cssRuleList.getLength(); i ++){
                CSSRule cssRule = cssRuleList.item(i);
                if(cssRule instanceof CSSStyleRule){
                    HashMap<String, String> itemMap = new HashMap<>();
                    CSSStyleRule cssStyleRule = (CSSStyleRule)cssRule;
                    CSSStyleDeclaration cssStyleDeclaration = cssStyleRule.getStyle();
                    for(int k = 0; k < cssStyleDeclaration.getLength(); k ++){
                        itemMap.put(cssStyleDeclaration.item(k), cssStyleDeclaration.getPropertyValue(cssStyleDeclaration.item(k)));
                    }
                    contentMap.put(cssStyleRule.getSelectorText(), itemMap);
                }
                else if(cssRule instanceof CSSImportRule){
                    // import rules are ignored
                }
            }
        }
        return  contentMap;
    }
}
