package com.evtanix.framework.model;

/**
 * 数据模型，数据返回后通过OnUpdateDataListener通知UI更新
 */
public interface IModel {

    interface OnUpdateDataListener {

        /**
         * @param vmId 视图模型id
         * @param data 返回的数据
         */
        void onUpdateUI(String vmId, BaseDataModel data);
    }
}
