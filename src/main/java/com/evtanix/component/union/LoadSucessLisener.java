/*
 * Callback contract that hands over a string list and a map from string keys to raw ArrayLists in
 * one call.
 */
package com.evtanix.component.union;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface LoadSucessLisener {
    void LoadSucess(List<String> listPlateArea, Map<String, ArrayList> mapPlateName);
}
