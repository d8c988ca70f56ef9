package com.jrummyapps.bootanimations;

import org.junit.rules.TemporaryFolder;

import java.io.File;

import server.CatalogServer;

/**
 * Runs the catalogue server stand-in on a fresh folder for each test: the test writes its zips
 * into {@link #getRoot()} (the server reads the folder on every request). The key store is the one
 * the build makes (system property catalog.server.keystore).
 */
public class CatalogServerRule extends TemporaryFolder {

  private CatalogServer server;

  @Override
  protected void before() throws Throwable {
    super.before();
    server = new CatalogServer(getRoot());
    server.start(new File(System.getProperty("catalog.server.keystore")), "changeit".toCharArray());
  }

  @Override
  protected void after() {
    stop();
    super.after();
  }

  public void stop() {
    server.stop();
  }
}
