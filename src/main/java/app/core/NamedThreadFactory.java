/*
 * Creates threads named by one of two schemes, chosen by which constructor ran. Mode 0 builds a
 * plain Thread named after the given worker name. Mode 1 takes a thread from the default factory
 * and renames it. Both modes number their threads from one counter that starts at 1.
 */
package app.core;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class NamedThreadFactory implements ThreadFactory {
	/**
	 * getAndIncrement is atomic, so concurrent newThread calls never get the same number.
	 */
	public final AtomicInteger threadCount;
	
	public final int mode;
	
	/**
	 * Holds the worker name String in mode 0 and a ThreadFactory in mode 1; newThread casts it
	 * according to mode.
	 */
	public final Object delegate;
	
	public NamedThreadFactory(String workerName) {
		mode = 0;
		delegate = workerName;
		threadCount = new AtomicInteger(1);
	}
	
	public NamedThreadFactory() {
		mode = 1;
		delegate = Executors.defaultThreadFactory();
		threadCount = new AtomicInteger(1);
	}
	
    @Override
	public final Thread newThread(Runnable runnable) {
        switch (mode) {
        case 0:
    		String workerName = (String) delegate;
    		return new Thread(
    				runnable, 
    				new StringBuilder(23 + workerName.length())
    				.append("AdWorker(").append(workerName).append(") #").append(threadCount.getAndIncrement()).toString()
    				);
        default:
        	Thread thread = ((ThreadFactory) delegate).newThread(runnable);
            int i = threadCount.getAndIncrement();
            // The third thread made by this factory gets the name "gads-3".
            thread.setName(new StringBuilder(16).append("gads-").append(i).toString());
            return thread;
        }
    }
}
