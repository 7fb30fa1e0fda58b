package com.evtanix.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.example.mytest.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(AppTestRunner.class)
public class PagConfigTest {

    @Test
    public void parsesTabsAndPagesFromTheShippedAsset() throws Exception {
        InputStream in = RuntimeEnvironment.getApplication().getAssets().open("global/PagConfig.xml");
        EQXmlNode root = EQXmlParser.ParseXml(in, tag -> tag.equals("TabItem") ? new TabberBarItem()
                : tag.equals("page") ? new PageNode() : null);

        List<String> tabs = new ArrayList<>();
        int pages = 0;
        for (EQXmlNode node : root.mSubXmlNodes) {
            if (node instanceof PageNode) {
                pages++;
                assertTrue(new LayoutIdFactory().FindLayoutResId(((PageNode) node).GetLayoutId()) != 0);
            } else if ("Tabbar".equals(node.mTagName)) {
                for (EQXmlNode item : node.mSubXmlNodes) {
                    tabs.add(((TabberBarItem) item).mName);
                }
            }
        }
        assertEquals(List.of("主页", "信用", "我的", "服务窗口"), tabs);
        assertTrue(pages >= 4);
    }
}
