/*
 * Callbacks for the door SDK. In this code, openDoor calls scaningDevices, and both openDoor
 * failures and failed request tasks call the two-argument onError.
 */
package com.dalretec.miaodou.sdk.core.bluetooth;

import com.dalretec.miaodou.sdk.core.model.BigSurprise;
import com.dalretec.miaodou.sdk.core.model.MDVirtualKey;

import java.util.List;

public interface MDActionListener {

	void scaningDevices();

	void findAvaliableKey(MDVirtualKey key);

	void onComplete(int status, MDVirtualKey key);

	void onError(int param, int errorCode);

	void onError(int param, int errorCode, MDVirtualKey key);

	void onOpendoorGetSurpirsed(List<BigSurprise> surprises);

	void onDisconnect();
}
