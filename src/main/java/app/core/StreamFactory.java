/*
 * Builds text parsers from byte streams or readers, and generators over writers, passing on its
 * feature bits, printer and symbol tables. For a byte stream, createParser reads a byte order mark
 * or a zero-byte pattern in the first bytes to choose UTF-8, UTF-16 or UTF-32. It then builds a
 * byte-level parser for UTF-8 with canonical field names, and a Reader-based parser otherwise.
 * Each parser gets a child of one of the factory's root symbol tables, and buffers come from a
 * per-thread cache held by a soft reference.
 */
package app.core;

import java.io.ByteArrayInputStream;
import java.io.CharConversionException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Serializable;
import java.io.Writer;
import java.lang.ref.SoftReference;

import unnamed.Codec;

/**
 * Symbol tables are transient, so serialization writes only the feature ints and the printer;
 * a read factory gets new tables in readResolve.
 */
public final class StreamFactory implements Serializable {
   
   /**
    * Root table; each Reader-based parser gets its own child of it through makeChild.
    */
   private transient CharSymbolTable charSymbols;

   private transient ByteSymbolTable byteSymbols;

   /**
    * Set in the static block; ParserFeature.getMask sets every bit, so both parser features start
    * enabled.
    */
   private static int defaultParserFeatures;

   private static int defaultParserOptions;

   private static int defaultGeneratorFeatures;

   /**
    * Bit n holds the ParserFeature whose ordinal is n.
    */
   private int parserFeatures;

   private int parserOptions;

   public Printer printer;

   private Codec codec;

   public int generatorFeatures;

   /**
    * Holds one BufferCache per thread; the soft reference lets the collector drop it under memory
    * pressure, and getBufferRecycler then makes a new one.
    */
   private static ThreadLocal<SoftReference<BufferCache>> threadBufferRecycler;

   public static final Printer DEFAULT_PRINTER = Printers.DEFAULT;

   static {
      defaultParserFeatures = StreamFactory.ParserFeature.getMask();
      defaultParserOptions = ParserOptions.Feature.getMask();
      defaultGeneratorFeatures = GeneratorOptions.Feature.getMask();
      threadBufferRecycler = new ThreadLocal<>();
   }

   public StreamFactory() {
      this(null);
   }

   private StreamFactory(Codec codec) {
      // Symbol table hash seeds are derived from the current time
      long now = System.currentTimeMillis();
      // + binds before |, so the low and high 32-bit halves are added and the sum is forced odd,
      // e.g. halves 2 and 1 give 3; an odd seed is never zero.
      int seed = (int)now + (int)(now >>> 32) | 1;
      CharSymbolTable root = CharSymbolTable.ROOT;
      this.charSymbols = new CharSymbolTable(null, true, true, root.symbols, root.buckets, root.size, seed, root.longestCollisionList);
      // The clock is read again, so the byte table's seed can differ from the char table's.
      long later = System.currentTimeMillis();
      seed = (int)later + (int)(later >>> 32) | 1;
      this.byteSymbols = new ByteSymbolTable(64, true, seed);
      this.parserFeatures = defaultParserFeatures;
      this.parserOptions = defaultParserOptions;
      this.generatorFeatures = defaultGeneratorFeatures;
      this.printer = DEFAULT_PRINTER;
      this.codec = null;
   }

   public final Parser createParser(InputStream input) {
      try {
         // The calling thread's cache, made on first use.
         BufferCache recycler = getBufferRecycler();
         SourceContext context = new SourceContext(recycler, input, false);
         EncodingDetector detector = new EncodingDetector(context, input);
         int features = this.parserOptions;
         ByteSymbolTable byteTable = this.byteSymbols;
         CharSymbolTable charTable = this.charSymbols;
         StreamFactory.ParserFeature canonicalizeFeature = StreamFactory.ParserFeature.CANONICALIZE_FIELD_NAMES;
         // << binds before &, so this tests bit 1 (value 2) for CANONICALIZE_FIELD_NAMES, and the
         // intern test below uses bit 0.
         boolean canonicalize = (this.parserFeatures & 1 << canonicalizeFeature.ordinal()) != 0;
         StreamFactory.ParserFeature internFeature = StreamFactory.ParserFeature.INTERN_FIELD_NAMES;
         boolean intern = (this.parserFeatures & 1 << internFeature.ordinal()) != 0;

         // Detect the encoding from a byte order mark or from the first bytes of content
         boolean detected = false;
         // The UTF-32 checks need four bytes; with fewer, only the two-byte UTF-16 check below
         // runs.
         if(detector.ensureLoaded(4)) {
            // Packs the first four bytes big-endian; the first byte needs no & 255 because its
            // sign bits are shifted out. E.g. EF BB BF 7B gives 0xEFBBBF7B.
            int quad = detector.buffer[detector.pointer] << 24 | (detector.buffer[detector.pointer + 1] & 255) << 16 | (detector.buffer[detector.pointer + 2] & 255) << 8 | detector.buffer[detector.pointer + 3] & 255;
            boolean bomFound;
            // Whole-word matches are the UTF-32 marks 0x0000FEFF (big-endian) and 0xFFFE0000
            // (little-endian), plus the two mixed orders, which are rejected.
            switch(quad) {
               default: {
                  // Otherwise the top half is tested for a UTF-16 mark, 0xFEFF or 0xFFFE, and the
                  // top three bytes for 0xEFBBBF. The pointer moves past the mark so it is not
                  // parsed as text, e.g. EF BB BF 7B skips three bytes and is read as UTF-8.
                  int high = quad >>> 16;
                  if(high == 65279) {
                     detector.pointer += 2;
                     detector.bytesPerChar = 2;
                     detector.bigEndian = true;
                     bomFound = true;
                  } else if(high == 65534) {
                     detector.pointer += 2;
                     detector.bytesPerChar = 2;
                     detector.bigEndian = false;
                     bomFound = true;
                  } else if((quad >>> 8) == 15711167) {
                     detector.pointer += 3;
                     detector.bytesPerChar = 1;
                     detector.bigEndian = true;
                     bomFound = true;
                  } else {
                     bomFound = false;
                  }
                  break;
               }
               case -16842752:
                  throw new CharConversionException("Unsupported UCS-4 endianness (3412) detected");
               case 65279:
                  detector.bigEndian = true;
                  detector.pointer += 4;
                  detector.bytesPerChar = 4;
                  bomFound = true;
                  break;
               case 65534:
                  throw new CharConversionException("Unsupported UCS-4 endianness (2143) detected");
               case -131072:
                  detector.pointer += 4;
                  detector.bytesPerChar = 4;
                  detector.bigEndian = false;
                  bomFound = true;
                  break;
            }

            if(bomFound) {
               detected = true;
            } else {
               boolean utf32Found;
               // With no mark, three zero bytes and then any byte, e.g. 00 00 00 7B, mean
               // big-endian UTF-32; because >> keeps the sign, a first byte of 0x80 or more never
               // matches.
               if((quad >> 8) == 0) {
                  detector.bigEndian = true;
                  detector.bytesPerChar = 4;
                  utf32Found = true;
               } else if((quad & 0xFFFFFF) != 0) {
                  // Only the second byte set (00 7B 00 00) or only the third (00 00 7B 00) are the
                  // mixed UTF-32 orders and fail.
                  if((quad & ~0xFF0000) == 0) {
                     throw new CharConversionException("Unsupported UCS-4 endianness (3412) detected");
                  }

                  if((quad & ~0xFF00) == 0) {
                     throw new CharConversionException("Unsupported UCS-4 endianness (2143) detected");
                  }

                  utf32Found = false;
               } else {
                  // The low three bytes are zero, e.g. 7B 00 00 00, so the input is little-endian
                  // UTF-32.
                  detector.bigEndian = false;
                  detector.bytesPerChar = 4;
                  utf32Found = true;
               }

               if(utf32Found) {
                  detected = true;
               } else if(detector.checkUtf16(quad >>> 16)) {
                  detected = true;
               }
            }
         } else if(detector.ensureLoaded(2) && detector.checkUtf16((detector.buffer[detector.pointer] & 255) << 8 | detector.buffer[detector.pointer + 1] & 255)) {
            detected = true;
         }

         TextEncoding encoding;
         // When no test matched, the input is read as UTF-8.
         if(!detected) {
            encoding = TextEncoding.UTF8;
         } else {
            switch(detector.bytesPerChar) {
            case 1:
               encoding = TextEncoding.UTF8;
               break;
            case 2:
               if(detector.bigEndian) {
                  encoding = TextEncoding.UTF16_BE;
               } else {
                  encoding = TextEncoding.UTF16_LE;
               }
               break;
            case 4:
               if(detector.bigEndian) {
                  encoding = TextEncoding.UTF32_BE;
               } else {
                  encoding = TextEncoding.UTF32_LE;
               }
               break;
            default:
               throw new RuntimeException("Internal error");
            }
         }

         detector.context.encoding = encoding;
         // UTF-8 with canonicalization, which is on by default, uses a byte-level parser that
         // reads on from the buffer already filled, so no Reader is built.
         if(encoding == TextEncoding.UTF8 && canonicalize) {
            ByteSymbolTable childTable = new ByteSymbolTable(byteTable, intern, byteTable.seed, byteTable.tableInfo.get());
            return new ByteStreamParser(detector.context, features, detector.input, null, childTable, detector.buffer, detector.pointer, detector.end, true);
         } else {
            Reader reader;
            switch(encoding) {
            case UTF32_BE:
            case UTF32_LE: {
               reader = new Ucs4Reader(detector.context, detector.input, detector.buffer, detector.pointer, detector.end, encoding.bigEndian);
               break;
            }
            case UTF16_BE:
            case UTF16_LE:
            case UTF8: {
               InputStream stream = detector.input;
               // With no stream, the buffered bytes are the whole input.
               if(stream == null) {
                  stream = new ByteArrayInputStream(detector.buffer, detector.pointer, detector.end);
               } else if(detector.pointer < detector.end) {
                  stream = new PrefixedInputStream(detector.context, stream, detector.buffer, detector.pointer, detector.end);
               }

               reader = new InputStreamReader(stream, encoding.javaName);
               break;
            }
            default:
               throw new RuntimeException("Internal error");
            }

            // A new child per parser, set to canonicalize and intern as the feature bits say.
            CharSymbolTable childTable = charTable.makeChild(canonicalize, intern);
            return new ReaderParser(detector.context, features, reader, null, childTable);
         }
      } catch(Throwable thrown) {
         // sneakyThrow never returns; the throw only satisfies the compiler, and the original
         // exception, such as CharConversionException, reaches the caller unwrapped.
         throw sneakyThrow(thrown);
      }
   }

   @Deprecated
   public final ReaderParser createParser(Reader reader, SourceContext context) {
      // No encoding detection here, since the caller's Reader already yields chars.
      int features = this.parserOptions;
      CharSymbolTable table = this.charSymbols;
      StreamFactory.ParserFeature canonicalizeFeature = StreamFactory.ParserFeature.CANONICALIZE_FIELD_NAMES;
      boolean canonicalize = (this.parserFeatures & 1 << canonicalizeFeature.ordinal()) != 0;
      StreamFactory.ParserFeature internFeature = StreamFactory.ParserFeature.INTERN_FIELD_NAMES;
      table = table.makeChild(canonicalize, (this.parserFeatures & 1 << internFeature.ordinal()) != 0);
      return new ReaderParser(context, features, reader, null, table);
   }

   @Deprecated
   public final WriterGenerator createGenerator(Writer writer, SourceContext context) {
      int features = this.generatorFeatures;
      WriterGenerator generator = new WriterGenerator(context, features, null, writer);
      Printer configured = this.printer;
      // This is a reference comparison, so only a printer other than the shared default instance
      // is installed.
      if(configured != DEFAULT_PRINTER) {
         generator.setPrinter(configured);
      }

      return generator;
   }

   // Takes the symbol tables of a new factory, since a read one has none
   private Object readResolve() {
      StreamFactory fresh = new StreamFactory(this.codec);
      this.charSymbols = fresh.charSymbols;
      this.byteSymbols = fresh.byteSymbols;
      // Returning this keeps the deserialized feature bits and printer, while the tables come from
      // the new factory.
      return this;
   }

   public static BufferCache getBufferRecycler() {
      SoftReference<BufferCache> reference = threadBufferRecycler.get();
      BufferCache cached;
      if(reference == null) {
         cached = null;
      } else {
         cached = reference.get();
      }

      BufferCache recycler = cached;
      // Covers both a thread with no entry yet and an entry the collector has cleared.
      if(cached == null) {
         recycler = new BufferCache();
         threadBufferRecycler.set(new SoftReference<>(recycler));
      }

      return recycler;
   }

   // Rethrows checked exceptions without declaring them
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // T is erased, so the cast does no check and the Throwable is thrown as it is.
      throw (T) thrown;
   }

   public enum ParserFeature {
      INTERN_FIELD_NAMES(true),
      CANONICALIZE_FIELD_NAMES(true);

      private final boolean enabledByDefault;

      // Mask with the bit of every feature set
      public static int getMask() {
         // The bit index is the ordinal: INTERN_FIELD_NAMES gives 1 and CANONICALIZE_FIELD_NAMES
         // gives 2, so the mask is 3.
         int mask = 0;
         for(ParserFeature feature : values()) {
            mask |= 1 << feature.ordinal();
         }

         return mask;
      }

      ParserFeature(boolean enabledByDefault) {
         this.enabledByDefault = enabledByDefault;
      }
   }
}
