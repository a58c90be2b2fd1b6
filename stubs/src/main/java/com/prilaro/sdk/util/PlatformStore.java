/*
 * Stand-in for the platform's persistent state: one in-memory store of named tables that the
 * stand-in services work on, saved to a file under the platform home folder (the
 * openpages.home.dir setting), so that the command-line tools and the web application see the
 * same data. A store written by another program is read again before it is used. What a service
 * call wrote in a transaction that rolls back is undone.
 */
package com.prilaro.sdk.util;

import com.prilaro.aurora.common.AuroraEnv;
import com.prilaro.aurora.service.framework.ServiceContext;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.ejb.SessionContext;
import javax.transaction.Status;
import javax.transaction.Synchronization;
import javax.transaction.TransactionSynchronizationRegistry;

public final class PlatformStore implements Serializable {

	private static final long serialVersionUID = 1L;

	private static PlatformStore instance;
	private static long loadedModified;

	private final Map<String, Map<Object, Object>> tables = new HashMap<String, Map<Object, Object>>();
	private long nextId = 1000;

	private PlatformStore() {
	}

	/** The store, read again when another program has saved it since. */
	public static synchronized PlatformStore get() {
		File file = getFile();
		if (instance == null || (file.exists() && file.lastModified() != loadedModified)) {
			instance = file.exists() ? read(file) : new PlatformStore();
			loadedModified = file.exists() ? file.lastModified() : 0;
		}
		return instance;
	}

	/** The table of that name, created empty when absent; keys keep their insertion order. */
	@SuppressWarnings("unchecked")
	public synchronized <K, V> Map<K, V> table(String name) {
		Map<Object, Object> table = tables.get(name);
		if (table == null) {
			table = new LinkedHashMap<Object, Object>();
			tables.put(name, table);
		}
		return (Map<K, V>) table;
	}

	/** A new id, unique in this store. */
	public synchronized long nextId() {
		return nextId++;
	}

	/** Writes the store to its file. */
	public synchronized void save() {
		File file = getFile();
		joinTransaction(file);
		file.getParentFile().mkdirs();
		File temp = new File(file.getPath() + ".tmp");
		try {
			ObjectOutputStream out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(temp), 1 << 16));
			try {
				out.writeObject(this);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			throw new IllegalStateException("Cannot save the platform store to " + file, e);
		}
		if (!temp.renameTo(file)) {
			file.delete();
			temp.renameTo(file);
		}
		synchronized (PlatformStore.class) {
			loadedModified = file.lastModified();
		}
	}

	/**
	 * At the first write in the transaction of the running service call, keeps the store as it was
	 * and puts it back when that transaction does not commit.
	 */
	private static void joinTransaction(final File file) {
		SessionContext call = new ServiceContext().getSessionContext();
		TransactionSynchronizationRegistry registry;
		try {
			registry = call == null ? null : (TransactionSynchronizationRegistry) call.lookup("java:comp/TransactionSynchronizationRegistry");
		} catch (RuntimeException e) {
			return; // the service call that ran on this thread has ended
		}
		if (registry == null || registry.getTransactionStatus() != Status.STATUS_ACTIVE || registry.getResource(PlatformStore.class) != null || !file.exists()) {
			return;
		}
		final byte[] before;
		try {
			before = Files.readAllBytes(file.toPath());
		} catch (IOException e) {
			throw new IllegalStateException("Cannot read the platform store " + file, e);
		}
		registry.putResource(PlatformStore.class, before);
		registry.registerInterposedSynchronization(new Synchronization() {
			public void beforeCompletion() {
			}

			public void afterCompletion(int status) {
				if (status != Status.STATUS_COMMITTED) {
					synchronized (PlatformStore.class) {
						try {
							Files.write(file.toPath(), before);
						} catch (IOException e) {
							throw new IllegalStateException("Cannot undo the platform store " + file, e);
						}
						instance = read(file);
						loadedModified = file.lastModified();
					}
				}
			}
		});
	}

	private static PlatformStore read(File file) {
		try {
			ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(new FileInputStream(file), 1 << 16));
			try {
				return (PlatformStore) in.readObject();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			throw new IllegalStateException("Cannot read the platform store " + file, e);
		}
	}

	private static File getFile() {
		String home = AuroraEnv.getOpenpagesHomeDir();
		if (home == null) {
			throw new IllegalStateException("The platform home folder is not set: " + AuroraEnv.HOME_DIR_PROPERTY);
		}
		return new File(home, "store/platform.ser");
	}
}
