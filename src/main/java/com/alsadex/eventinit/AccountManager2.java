package com.alsadex.eventinit;

import com.alsadex.Application;
import com.alsadex.dao.AccountDao;
import com.alsadex.models.Account;

/**
 * An account manager.
 *
 */
public class AccountManager2 extends CachedSingleton {
    private static AccountManager2 instance;

    /**
     * Instanciates the account manager singleton.
     *
     * @return The account manager instance.
     */
    public static AccountManager2 getInstance() {
        // The instance is rebuilt whenever the current event id differs from the one captured at
        // construction, so callers always get a manager bound to the active event.
        if (isStale(instance)) {
            synchronized (AccountManager2.class) {
                if (isStale(instance)) {
                    instance = new AccountManager2();
                }
            }
        }
        return instance;
    }

    private AccountManager2() {
    }

    /**
     * Retrieves an account (if exists) based on the code,
     * and saves or updates it in the database.
     *
     * @param code     The account code.
     * @param driver   The account driver.
     * @param login    The user login.
     * @param password The user password.
     * @param badge    The user badge.
     */
    public void saveAccount(String code, String driver, String login, String password, String badge) {
        AccountDao accountDao = Application.getInstance().getCurrentSession().getAccountDao();
        Account account;
        // Accounts are keyed by code; unique() yields null when none matches, and a new row is
        // created instead of updating.
        account = accountDao.queryBuilder().where(AccountDao.Properties.Code.eq(code)).unique();
        if (account == null) {
            account = new Account();
        }
        account.setCode(code);
        account.setDriver(driver);
        account.setLogin(login);
        account.setPassword(password);
        account.setBadge(badge);
        // Every field is overwritten, including with null arguments, before the row is inserted or
        // replaced.
        accountDao.insertOrReplace(account);

    }
}
