/*
 * request builds a TcpDataReceiver with the net config's request ids and this model's id, and
 * registers this view model as its listener. It then sends the net's TCP request model through the
 * stored client if that is a TCPRequest, or else creates and stores a new one. Results come back
 * through onUpdateUI, which forwards them to the page updater if it is still reachable.
 */
package com.evtanix.framework.model;

import com.evtanix.framework.handler.TcpDataReceiver;
import com.evtanix.framework.request.imp.TCPRequest;

public class HQViewModel extends HxViewModel {
    @Override
    public void request(Object... param) {
        HQJsonNet net = jsonModel.getNet();
        // A new receiver for each call; it holds this view model only through a weak reference.
        TcpDataReceiver receiver = new TcpDataReceiver();
        receiver.setIds(net.getReqids());
        receiver.setVmId(jsonModel.getId());
        receiver.setUpdateListener(this);
        // instanceof is false for null, so a missing client also takes the else branch.
        if (netWorkClinet != null && netWorkClinet instanceof TCPRequest){
            ((TCPRequest) netWorkClinet).startRequest("TCP"+jsonModel.getId(),net.getRequestModel(),receiver);
        }else {
            TCPRequest tcpRequest = new TCPRequest();
            // The request tag is "TCP" followed by the model id; for example, id "q1" gives
            // "TCPq1".
            tcpRequest.startRequest("TCP"+jsonModel.getId(),net.getRequestModel(),receiver);
            // Stored so the next call reuses this client.
            setNetWorkClinet(tcpRequest);
        }
    }

    @Override
    public void onUpdateUI(String vmId, BaseDataModel data) {
        // pageDataUpdater is a weak reference; the update is dropped if its target has been
        // collected.
        if (pageDataUpdater != null && pageDataUpdater.get() != null){
            pageDataUpdater.get().updateUI(vmId,data);
        }
    }
}
