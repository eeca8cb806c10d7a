/*
 * Stand-in for the 4399 SDK's user (cn.m4399.operate.User): the signed-in account, or an empty
 * one when no one is signed in.
 */
package cn.m4399.operate;

public class User {
	private final String uid;
	private final String name;
	private final String state;

	User(String uid, String name, String state) {
		this.uid = uid;
		this.name = name;
		this.state = state;
	}

	public String getUid() {
		return uid;
	}

	public String getNick() {
		return name;
	}

	public String getName() {
		return name;
	}

	public String getState() {
		return state;
	}

	@Override
	public String toString() {
		return "User{uid=" + uid + ", name=" + name + "}";
	}
}
