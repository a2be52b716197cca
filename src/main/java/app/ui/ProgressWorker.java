/*
 * Runs ProgressTask jobs on new threads and blocks the constructing thread until they end,
 * spinning on the task's flags instead of sleeping or joining. Each constructor configures a task,
 * spins until it reports ready, starts its thread, then spins until it is done; result then holds
 * the task's result and isFinished reports whether it stopped.
 */
package app.ui;

import java.util.Vector;

import javax.swing.JDialog;

 public class ProgressWorker {  
  
  private ProgressTask worker;
  private Thread thread;
  
  public int result = 0;
  private boolean isDone = false;
  
  public ProgressWorker(JDialog dialog, int type ,int taille , int nombre, int limit, int parent){
   worker = new ProgressTask(dialog);
   worker.configure(taille, nombre,limit, parent,type);
   thread = new Thread(worker);
   while (!worker.ready){
    // Attente du worker
   }
   thread.start();  	
   while (!worker.isDone() && !worker.isStopped() ){
    // Attente active des Threads
 	}
  	isDone = worker.isStopped(); 
  	result = worker.getResult();
  }
 
   /**
    * Runs two tasks in turn with type[0] then type[1], adding their results; if the first stopped,
    * the second never runs, so type needs a second entry only when the first does not stop.
    */
   public ProgressWorker(JDialog dialog, int[]type ,int position , int id, int nombre, int limit){
   result = 0;
   worker = new ProgressTask(dialog);
   worker.configure(position, id,nombre, limit,type[0]);
   thread = new Thread(worker);
   while (!worker.ready){
    // Attente du worker
   }
   thread.start();
   do {
   	for (int i = 0; i < 100; i++) {int dummy = i;}
   } while (!worker.isDone());
   result = result + worker.getResult();
   
   isDone = worker.isStopped();
   
   if (isDone){
    return;
   }
   
   worker = null;
   thread = null;
    		 
   worker = new ProgressTask(dialog);
   worker.configure(position, id,nombre, limit,type[1]);
   thread = new Thread(worker);
   while (!worker.ready){
    // Attente du worker
   }
   thread.start();
 
   do {
  	for (int i = 0; i < 100; i++) {int dummy = i;}
   } while (!worker.isDone());
   result = result + worker.getResult();
   isDone = worker.isStopped();
  }
  
 
   
  
   /**
    * Same as the first constructor except that the images are given to the task before its other
    * settings.
    */
   public ProgressWorker(JDialog dialog, int type ,int taille , int nombre, int limit, int parent, Vector images){
   worker = new ProgressTask(dialog);
   worker.configure(images);
   worker.configure(taille, nombre,limit, parent,type);
   thread = new Thread(worker);
   while (!worker.ready){
    // Attente du worker
   }
   thread.start();  	
   while (!worker.isDone() && !worker.isStopped() ){
    // Attente active des Threads
   }
   
  	isDone = worker.isStopped(); 
  	result = worker.getResult();
   }
  
  public boolean isFinished(){
  	  return isDone;
  }
  
 public boolean isRunning(){
   return worker.isDone();
  }

}
