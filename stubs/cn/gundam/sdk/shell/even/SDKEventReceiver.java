/*
 * Stand-in for the UC game SDK's event receiver base (cn.gundam.sdk.shell.even.SDKEventReceiver):
 * a receiver's methods marked @Subscribe(event = n) get the SDK's event n.
 */
package cn.gundam.sdk.shell.even;

public abstract class SDKEventReceiver {
}
