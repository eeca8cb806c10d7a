/*
 * Stand-in for the Yixin game SDK's account (im.yixin.gamesdk.meta.GameAccount).
 */
package im.yixin.gamesdk.meta;

public class GameAccount {
	private final String accountId;
	private final String nick;

	public GameAccount(String accountId, String nick) {
		this.accountId = accountId;
		this.nick = nick;
	}

	public String getAccountId() {
		return accountId;
	}

	public String getNick() {
		return nick;
	}

	public boolean isIngame() {
		return true;
	}
}
