package com.moor.imkf;

import com.moor.imkf.model.entity.Peer;

import java.util.List;

/**
 * Stand-in for the 7moor customer-service SDK's GetPeersListener; the real SDK cannot be had here.
 */
public interface GetPeersListener {

    void onSuccess(List<Peer> peers);

    void onFailed();
}
