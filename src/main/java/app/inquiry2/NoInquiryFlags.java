/*
 * An InquiryFlags set whose six getters all return false; InquiryFlagsFactory returns it when no
 * input variant is enabled.
 */
package app.inquiry2;

public final class NoInquiryFlags implements InquiryFlags {
   /**
    * None of these fields is assigned anywhere in the class, so each one holds Java's default
    * false.
    */
   private boolean alphaFlag;
   private boolean betaFlag;
   private boolean gammaFlag;
   private boolean deltaFlag;
   private boolean epsilonFlag;
   private boolean zetaFlag;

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
