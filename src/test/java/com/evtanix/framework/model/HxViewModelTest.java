package com.evtanix.framework.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;


import com.evtanix.common.HexinUtils;
import com.evtanix.control.PublicInterface;
import com.evtanix.framework.page.LuaPage;
import com.evtanix.framework.page.TestVM;
import com.example.mytest.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.example.mytest.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

@RunWith(AppTestRunner.class)
public class HxViewModelTest {

    private static HxViewModel build(String vmJson) {
        return HxViewModel.buildViewModel(HexinUtils.getGson().fromJson(vmJson, JsonViewModel.class));
    }

    @Test
    public void buildsTheClassTheVmEntryNamesWithItsExt() {
        HxViewModel vm = build("{\"id\":\"vm1\",\"className\":\"com.evtanix.framework.model.NetViewModel\","
                + "\"viewId\":\"welcome\",\"ext\":{\"tokenName\":\"tk\"}}");
        assertEquals(NetViewModel.class, vm.getClass());
        assertEquals("vm1", vm.getJsonModel().getId());
        assertEquals("welcome", vm.getJsonModel().getViewId());
        assertEquals("tk", vm.ext.get("tokenName"));

        assertEquals("no className: the base model", HxViewModel.class, build("{\"id\":\"vm2\"}").getClass());
        assertEquals("an unknown class falls back to the base model",
                HxViewModel.class, build("{\"id\":\"vm3\",\"className\":\"com.evtanix.NoSuchVM\"}").getClass());
    }

    @Test
    public void thePageBuildsItsVmEntriesInOrder() throws Exception {
        // a hot-updated home.json (files/baseres is read before the assets) with two VM entries
        File json = new File(RuntimeEnvironment.getApplication().getFilesDir(), "baseres/json/home.json");
        json.getParentFile().mkdirs();
        Files.write(json.toPath(), ("{\"version\":\"1\",\"C\":{\"lua\":\"home.lua\"},\"M\":{\"nets\":{}},"
                + "\"L\":{\"ui\":\"home_ui.json\"},\"VM\":{\"data\":["
                + "{\"id\":\"vmT\",\"className\":\"com.evtanix.framework.page.TestVM\",\"ext\":{\"k\":\"v\"}},"
                + "{\"id\":\"vmH\"}]}}").getBytes(StandardCharsets.UTF_8));
        try {
            AppDriver app = AppDriver.start();
            LuaPage home = (LuaPage) PublicInterface.getCurPageControl();
            List<HxViewModel> vms = home.getGroups();
            assertEquals(2, vms.size());
            assertTrue(vms.get(0) instanceof TestVM);
            assertEquals("vmT", vms.get(0).getJsonModel().getId());
            assertEquals("v", vms.get(0).ext.get("k"));
            assertSame(home, vms.get(0).page.get());
            assertEquals(HxViewModel.class, vms.get(1).getClass());
            assertTrue("the page still runs its Lua", app.find("欢迎使用") != null);
        } finally {
            json.delete();
        }
    }
}
