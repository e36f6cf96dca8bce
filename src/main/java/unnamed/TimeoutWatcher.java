/*
 * Polls an HttpRequest every 100 ms while it runs, adding 100 to its elapsed time each pass. Once
 * elapsed exceeds timeout, it passes a timeout message to any callback, clears it, calls
 * handleTimeout and stops.
 */
package unnamed;

final class TimeoutWatcher implements Runnable {
	
	private final HttpRequest owner;
	
	TimeoutWatcher(HttpRequest owner)
	{
		this.owner = owner;
	}
	
	public final void run()
	{
		while(owner.running)
		{
			try
			{
				Thread.sleep(100L);
			}
			catch(InterruptedException expt)
			{
				expt.printStackTrace();
			}
			
			owner.elapsed += 100;
			
			if(owner.elapsed > owner.timeout && owner.running)
			{
				String message = Strings.connectionTimeout;
				if(owner.callback != null)
				{
					owner.callback.handleResponse(owner.id, null, message, "");
					owner.callback = null;
				}
				HttpRequest.handleTimeout(owner);
				break;
			}
		}
	}
	
}
