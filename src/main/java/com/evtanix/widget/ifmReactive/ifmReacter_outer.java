/*
 * Writes injected data into its acters: each writer with a key gets the value
 * HexinUtils.getValueFromMap finds for that key, and writers without a key are skipped.
 */
package com.evtanix.widget.ifmReactive;

import com.evtanix.common.HexinUtils;

import java.util.HashMap;
import java.util.List;

public class ifmReacter_outer {
    public List<ifmActer> writers;

    public void writeActers(HashMap<String,Object> params) {
        for(ifmActer acter:writers) {
            String key = acter.key;
            if(key !=null) {
                Object val = HexinUtils.getValueFromMap(key,params);
                acter.write(val);
            }
        }
    }
}
