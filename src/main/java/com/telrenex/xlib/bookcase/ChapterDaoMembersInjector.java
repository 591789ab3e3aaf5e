/*
 * Dagger member injector that fills ChapterDao's package-private database field from a Provider of
 * BriteDatabase, asking the provider for a database on each injection.
 */
package com.telrenex.xlib.bookcase;

import com.squareup.sqlbrite.BriteDatabase;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class ChapterDaoMembersInjector implements MembersInjector<ChapterDao> {
  private final Provider<BriteDatabase> provider;

  public ChapterDaoMembersInjector(Provider<BriteDatabase> provider) {  
    // This assert only runs when Java assertions are enabled.
    assert provider != null;
    this.provider = provider;
  }

  public static MembersInjector<ChapterDao> create(Provider<BriteDatabase> provider) {
      return new ChapterDaoMembersInjector(provider);
  }

  @Override
  public void injectMembers(ChapterDao instance) {  
    // A null target throws here, whereas the static overload below does no such check.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.database = provider.get();
  }

  public static void injectMembers(ChapterDao instance, Provider<BriteDatabase> provider) {  
     instance.database = provider.get();
  }

}
