/*
 * Declares a binder-style interface (it extends IInterface). Each method takes an API version and
 * a package name and returns either an int code or a Bundle. Any call may throw RemoteException.
 */
package com.ralbetec.ipc;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface IRemoteService extends IInterface {

	int queryCode(int apiVersion, String pakageName, String customID)
			throws RemoteException;

	Bundle executeWithBundle(int apiVersion, String pakageName, String command,
			Bundle arg) throws RemoteException;
	
	Bundle executeWithString(int apiVersion, String pakageName, String command,
			String arg) throws RemoteException;

	Bundle executeWithStrings(int apiVersion, String pakageName,
			String command, String arg1, String arg2) throws RemoteException;

	/**
	 * Sends a list of item strings with a type, continuation token and payload, and returns the
	 * result in a Bundle.
	 */
	Bundle executeWithPurchaseList(int apiVersion, String pakageName,
			List<String> listItems, String type, String continuationToken,
			String developerPayload) throws RemoteException;

	int consumeItem(int apiVersion, String packageName, String itemToken)
			throws RemoteException;
}
