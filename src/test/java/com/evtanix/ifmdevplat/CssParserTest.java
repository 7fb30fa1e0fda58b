package com.evtanix.ifmdevplat;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/** Runs on the plain JVM: under Robolectric the SAC parser factory hands back a parser of another class loader. */
public class CssParserTest {

    @Test
    public void givesTheSelectorMapLayoutCreaterExReads() {
        String css = ".page { flex-direction: row; width: 750 }\n.a, .b { height: 100 }\n";
        Map<String, Object> map = new ifmCssParserUtil(new ByteArrayInputStream(css.getBytes(StandardCharsets.UTF_8)))
                .getParseContent();
        HashMap<?, ?> page = (HashMap<?, ?>) map.get(".page");  // LayoutCreaterEx casts each entry to HashMap
        assertEquals("row", page.get("flex-direction"));
        assertEquals("750", page.get("width"));
        assertEquals("100", ((HashMap<?, ?>) map.get(".a, .b")).get("height"));
    }
}
