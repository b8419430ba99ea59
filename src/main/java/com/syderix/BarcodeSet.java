package com.syderix;

/**
 * Result holder filled by the encoder. Its buffers have fixed sizes: moduleGrid is 178 by 143
 * bytes and rowBits has one entry per grid row.
 */
class BarcodeSet {
	public int errorCode = 0;
   /** Barcode's internal symbology code. */
   public int symbology;
   /** Error correction level, where the symbology has one. */
   public int errorLevel;

   public int rows = 0;

   public int columns = 0;

   public float scale = 1.0F;

   public int layers;

   public int flags = 0;

   public int codewordCount = 0;

   public int dataCount = 0;

   /** Symbol version or size, where the symbology has one. */
   public int format;

   public int maxBits;

   public int codeLength;

   public byte[] displayText;
   public char[] textBuffer;

   public byte[][] moduleGrid;
   public int[] rowBits;
   public int lastIndex = -1;

   public char[] errorMessage;

   public char padValue;

   // Initialize
   public BarcodeSet()
   {
      format = 0;
      maxBits = 928;

      codeLength = 0;
      textBuffer = new char[1000];
      displayText = new byte[200];
      errorMessage = new char[200];
      textBuffer[0] = '\0';
      moduleGrid = new byte[178][143];
      rowBits = new int[178];

      // Initialize bar code matrix
      for (int i = 0; i < 178; i++)
      {
         for (int j = 0; j < 143; j++)
            moduleGrid[i][j] = 0;

         rowBits[i] = 0;
      }

      padValue = '\0';
   }
}
