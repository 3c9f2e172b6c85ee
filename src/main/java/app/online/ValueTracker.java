/*
 * Keeps a committed value and a pending target. setValue changes the target, commit copies the
 * target into the value, and isChanged reports a difference. For example, setValue(5) then
 * setValue(8) gives value 5 and target 8, changed until commit.
 */
package app.online;

public class ValueTracker {

   private int value;
   private int target;
   private boolean initialized;

   public void commit() {
      this.value = target;
   }

   public int getTarget() {
      return target;
   }

   public int getValue() {
      return value;
   }

   public boolean isChanged() {
      return value != target;
   }

   // The first value set also becomes the committed value.
   public void setValue(int val) {
      if (!initialized) {
         this.value = val;
         initialized = true;
      }

      this.target = val;
   }
}
