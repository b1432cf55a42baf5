/*
 * Holder class whose initialization creates the single UpdateTaskManager used by getInstance and
 * init.
 */
package app.update;

final class UpdateManagerHolder
	  {
	   protected static UpdateTaskManager instance = new UpdateTaskManager();
	  }
