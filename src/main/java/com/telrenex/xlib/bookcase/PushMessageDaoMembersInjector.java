/*
 * Fills the package-private database field of PushMessageDao from a Provider, which only code in
 * the same package can do. Each injection asks the provider for the database again.
 */
package com.telrenex.xlib.bookcase;

import com.squareup.sqlbrite.BriteDatabase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PushMessageDaoMembersInjector implements MembersInjector<PushMessageDao> {
  private final Provider<BriteDatabase> databaseProvider;

  public PushMessageDaoMembersInjector(Provider<BriteDatabase> databaseProvider) {
    assert databaseProvider != null;
    this.databaseProvider = databaseProvider;
  }

  public static MembersInjector<PushMessageDao> create(Provider<BriteDatabase> databaseProvider) {
    return new PushMessageDaoMembersInjector(databaseProvider);
  }

  @Override
  public void injectMembers(PushMessageDao instance) {
    // injectMembers rejects a null target with a NullPointerException, while the static
    // injectDatabase assigns the field without that check.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.database = databaseProvider.get();
  }

  public static void injectDatabase(PushMessageDao instance, Provider<BriteDatabase> databaseProvider) {
    instance.database = databaseProvider.get();
  }
}
