/*
 * A minimal HxViewModel subclass whose constructors ignore their arguments and whose onUpdateUI
 * only delegates to the base class.
 */
package com.evtanix.framework.page;

import com.evtanix.framework.model.BaseDataModel;
import com.evtanix.framework.model.HxViewModel;

public class TestVM extends HxViewModel {

    public TestVM(int i,String st,double dstt,boolean isTrue){
        super();
    }
    public TestVM(){

    }

    @Override
    public void onUpdateUI(String vmid, BaseDataModel data) {
        super.onUpdateUI(vmid, data);
    }
}
