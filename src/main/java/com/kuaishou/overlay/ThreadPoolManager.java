/*
 * Process-wide fixed thread pool sized to the processor count, for example 4 threads on a 4-core
 * device, with extra tasks waiting in the executor's unbounded queue.
 */
package com.kuaishou.overlay;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池管理
 * @ClassName: ThreadPoolManager 
 */
public class ThreadPoolManager {
    
    private static ThreadPoolManager instance = new ThreadPoolManager();  
    private ExecutorService executor = null;  
    /** 
     * 线程数为当前可用的处理器核的数目
     */  
    private ThreadPoolManager(){  
        executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());  
    }
    
    public static ThreadPoolManager getInstance(){  
       if(instance == null){  
          instance = new ThreadPoolManager();  
       }  
       return instance;  
    }  
      
    /** 
     * 执行任务
     */  
    public void execute(Runnable r){  
        executor.execute(r);  
    }  
      
    /** 
     * 提交任务 
     */  
    public void submit(Runnable r){  
        // The Future from submit is discarded, so an exception thrown by the task is kept in it
        // and never reported.
        executor.submit(r);  
    }  
}
