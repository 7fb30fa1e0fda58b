/*
 * Checks that HxViewModel.buildViewModel instantiates the class named in a JSON view-model entry,
 * keeps its id, viewId and ext map, and falls back to plain HxViewModel when className is absent
 * or names no loadable class.
 */
package com.evtanix.framework.model;

import static org.junit.Assert.assertEquals;

import com.evtanix.common.HexinUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.example.mytest.AppTestRunner;

@RunWith(AppTestRunner.class)
public class HxViewModelTest {

    /**
     * Each JSON key is bound by Gson onto JsonViewModel first, and the factory sees only that
     * parsed object.
     */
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
}
