package com.telrenex.xlib.bookcase;

import com.b.a.b_2;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PushMessageDaoMembersInjector implements MembersInjector<PushMessageDao> {
  private final Provider<b_2> databaseProvider;

  public PushMessageDaoMembersInjector(Provider<b_2> databaseProvider) {
    assert databaseProvider != null;
    this.databaseProvider = databaseProvider;
  }

  public static MembersInjector<PushMessageDao> create(Provider<b_2> databaseProvider) {
    return new PushMessageDaoMembersInjector(databaseProvider);
  }

  @Override
  public void injectMembers(PushMessageDao instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.database = databaseProvider.get();
  }

  public static void injectDatabase(PushMessageDao instance, Provider<b_2> databaseProvider) {
    instance.database = databaseProvider.get();
  }
}
