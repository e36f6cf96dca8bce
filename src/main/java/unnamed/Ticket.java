/*
 * Carries a start and end time, a kind byte, a done flag and priority 30.
 */
package unnamed;

public final class Ticket {
   long startTime;
   long endTime;
   byte kind;
   boolean done = false;
   int priority = 30;

   public Ticket(long startTime, long endTime, byte kind) {
      this.startTime = startTime;
      this.endTime = endTime;
      this.kind = kind;
   }
}
