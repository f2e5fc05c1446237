/*
 * Runs tasks one at a time in ascending priority order. add inserts a task and re-sorts the list.
 * reset goes back to the start, and runNext moves to the next ready task, skipping any that are
 * not ready. onTaskDone counts completions and restarts from the first task once the count reaches
 * the limit.
 */
package com.lanmera.outgame.dialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TaskQueue {

	int count = 0;
	int limit;
	List<Task> tasks = new ArrayList<Task>();
	int index = -1;
	
	public void add(Task t){
		tasks.add(t);
		sortTasks();
	}
	
	private void sortTasks(){
		
		Collections.sort(tasks, new Comparator() {

		    public int compare(Object o1, Object o2) {
		        return comparePriority((Task) o1, (Task) o2);
		    }

		    public int comparePriority(Task t1, Task t2) {
		        // Lower values sort first: tasks added with priorities 3, 1 and 2 are visited as
		        // 1, 2, 3.
		        return t1.getPriority() - t2.getPriority();
		    }
		});
		
		for(int i = 0; i < tasks.size(); i++){
			Task task = tasks.get(i);
			
		}
	}
	
	public void reset(){
		index = -1;
		runNext();
	}
	
	public void runNext(){
		index++;
		if(index < tasks.size()){
			Task task = tasks.get(index);
			if(task.isReady()){
				task.execute();				
			}else{
				// Tasks that are not ready are skipped by a recursive call, one stack frame each.
				// Once index passes the end, runNext does nothing until reset.
				runNext();
			}
		}
	}
	
	public void onTaskDone(){
		count++;
		// With the default limit of 0, every completion satisfies this check and restarts the pass
		// from the first task.
		if(count >= limit){
			reset();
		}
	}
	
	public void setLimit(int limit) {
		this.limit = limit;
	}
	
	public void clear(){
	    this.tasks.clear();
	}
}
