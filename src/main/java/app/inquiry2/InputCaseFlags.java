/*
 * A fixed InquiryFlags set in which only alphaFlag and gammaFlag report true.
 */
package app.inquiry2;

public final class InputCaseFlags implements InquiryFlags {
   private final boolean alphaFlag = true;
   /**
    * The non-final flags are never assigned in this class, so they keep Java's default false and
    * each getter just returns its field.
    */
   private boolean betaFlag;
   private boolean deltaFlag;
   private boolean epsilonFlag;
   private boolean zetaFlag;
   private final boolean gammaFlag = true;

   @Override
   public boolean betaFlag() {
      return this.betaFlag;
   }

   @Override
   public boolean zetaFlag() {
      return this.zetaFlag;
   }

   @Override
   public boolean gammaFlag() {
      return this.gammaFlag;
   }

   @Override
   public boolean deltaFlag() {
      return this.deltaFlag;
   }

   @Override
   public boolean epsilonFlag() {
      return this.epsilonFlag;
   }

   @Override
   public boolean alphaFlag() {
      return this.alphaFlag;
   }
}
