/*
 * Finds a live thread by name. getThread puts the name in a map with a null value, and
 * getThreadMap climbs to the root thread group, enumerates its active threads and stores each one
 * whose name matches a key. The result is null when no thread has that name.
 */
package com.ralrito.hitv.digitalalbum.utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ThreadUtil {

    private Map<String, Thread> getThreadMap(Map<String, Thread> map){
        // 获取当前线程的线程组 ThreadGroup
        ThreadGroup topGroup=Thread.currentThread().getThreadGroup();
        // 找到层级最高的ThreadGroup
        while (topGroup != null){
            ThreadGroup group=topGroup.getParent();
            if(group==null){
                break;
            }
            topGroup=group;
        }
        // 获取现在有执行线程的数量
        int estimatedSize=topGroup.activeCount();
        // 创建线程数组
        Thread[] threads=new Thread[estimatedSize*2];
        // 枚举此线程组中所有活动的线程。一共有count个
        int count=topGroup.enumerate(threads);
        // 将枚举到的线程复制到tempList数组中
        Thread[] tempList=new Thread[count];
        System.arraycopy(threads,0,tempList,0,count);

        for (Thread t : tempList) {
            // 遍历获取线程名字
            String threadName=t.getName();
            Iterator it = map.keySet().iterator();
            // key与上面遍历的线程名字一样就设置value
            while (it.hasNext()){
                String key = (String)it.next();
                // When several threads share the name, each match overwrites the last, so the last
                // one enumerated is returned.
                if(key.equals(threadName)){
                    map.put(key,t);
                }
            }
        }

        return map;
    }

    /**
     * For example, passing "com.ralrito.hitv.digitalalbum.photo_upload_thread_name" returns the
     * PhotosUpload worker while it runs, and null otherwise.
     */
    public Thread getThread(String mapKey){
        Map<String, Thread> map = new HashMap<>();
        // 设置key值
        map.put(mapKey,null);
        map = getThreadMap(map);
        return map.get(mapKey);
    }
}
