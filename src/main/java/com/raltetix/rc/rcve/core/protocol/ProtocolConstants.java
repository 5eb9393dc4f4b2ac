package com.raltetix.rc.rcve.core.protocol;

/**
 * All fields are compile-time constants, so javac copies their values into each class that reads
 * them. After editing a value, recompile every user or it keeps the old number. Many values repeat
 * under different names, for example 4 as CONST_010, CONST_015 and CONST_022. These names are
 * independent, so changing one leaves the others as they were.
 */
public final class ProtocolConstants {
   /**
    * Each trailing hex comment repeats the value at its type's width. Bytes and small non-negative
    * ints use two digits, negative or larger ints use eight, and every long uses sixteen.
    */
   public static final int CONST_001 = 40; // 0x28
   public static final int CONST_002 = 103; // 0x67
   public static final int CONST_003 = 216; // 0xd8
   public static final int CONST_004 = 57; // 0x39
   public static final int CONST_005 = 13; // 0x0d
   /**
    * Every long in this class has exactly one bit set, so each works as a single-bit mask. For
    * example, 32L is 1L << 5 and 0x0080000000000000 is 1L << 55.
    */
   public static final long CONST_006 = 32L; // 0x0000000000000020
   public static final int CONST_007 = 41; // 0x29
   public static final int CONST_008 = 23; // 0x17
   public static final int CONST_009 = 6; // 0x06
   public static final int CONST_010 = 4; // 0x04
   public static final int CONST_011 = 0; // 0x00
   public static final long CONST_012 = 36028797018963968L; // 0x0080000000000000
   /**
    * Negative ints appear in hex as 32-bit two's complement: -62 is 2^32 - 62, which is
    * 0xffffffc2.
    */
   public static final int CONST_013 = -62; // 0xffffffc2
   public static final int CONST_014 = 52; // 0x34
   public static final int CONST_015 = 4; // 0x04
   public static final int CONST_016 = 219; // 0xdb
   public static final int CONST_017 = 3; // 0x03
   public static final int CONST_018 = 7; // 0x07
   /**
    * -1 has all 32 bits set, so x & CONST_019 equals x and x ^ CONST_019 equals ~x.
    */
   public static final int CONST_019 = -1; // 0xffffffff
   public static final int CONST_020 = 172; // 0xac
   public static final long CONST_021 = 536870912L; // 0x0000000020000000
   public static final int CONST_022 = 4; // 0x04
   public static final int CONST_023 = 2; // 0x02
   /**
    * 4294967296L is 1L << 32 and lies outside the int range. The L suffix is required, and a cast
    * to int yields 0.
    */
   public static final long CONST_024 = 4294967296L; // 0x0000000100000000
   public static final int CONST_025 = 4; // 0x04
   public static final int CONST_026 = 61; // 0x3d
   public static final int CONST_027 = 240; // 0xf0
   public static final int CONST_028 = 1; // 0x01
   public static final long CONST_029 = 67108864L; // 0x0000000004000000
   public static final int CONST_030 = 104; // 0x68
   public static final int CONST_031 = 52; // 0x34
   public static final int CONST_032 = 206; // 0xce
   public static final int CONST_033 = 7; // 0x07
   public static final int CONST_034 = 3; // 0x03
   public static final long CONST_035 = 256L; // 0x0000000000000100
   public static final int CONST_036 = 151; // 0x97
   public static final int CONST_037 = 1; // 0x01
   public static final int CONST_038 = 5; // 0x05
   public static final int CONST_039 = 13; // 0x0d
   public static final int CONST_040 = 122; // 0x7a
   public static final int CONST_041 = 205; // 0xcd
   public static final int CONST_042 = 0; // 0x00
   public static final int CONST_043 = 5; // 0x05
   public static final int CONST_044 = 8; // 0x08
   public static final int CONST_045 = 2; // 0x02
   public static final int CONST_046 = 2; // 0x02
   public static final int CONST_047 = 2; // 0x02
   public static final int CONST_048 = 209; // 0xd1
   public static final int CONST_049 = 45; // 0x2d
   public static final long CONST_050 = 256L; // 0x0000000000000100
   public static final int CONST_051 = 182; // 0xb6
   public static final int CONST_052 = 91; // 0x5b
   public static final int CONST_053 = 8; // 0x08
   public static final int CONST_054 = 33; // 0x21
   public static final int CONST_055 = 9; // 0x09
   public static final long CONST_056 = 549755813888L; // 0x0000008000000000
   public static final int CONST_057 = 9; // 0x09
   public static final int CONST_058 = 41; // 0x29
   public static final int CONST_059 = 2; // 0x02
   public static final long CONST_060 = 8388608L; // 0x0000000000800000
   public static final int CONST_061 = 226; // 0xe2
   public static final int CONST_062 = 3; // 0x03
   public static final int CONST_063 = 5; // 0x05
   public static final int CONST_064 = 214; // 0xd6
   public static final long CONST_065 = 2097152L; // 0x0000000000200000
   public static final int CONST_066 = 171; // 0xab
   public static final int CONST_067 = 208; // 0xd0
   public static final int CONST_068 = 130; // 0x82
   public static final int CONST_069 = 0; // 0x00
   public static final int CONST_070 = 7; // 0x07
   public static final int CONST_071 = 3; // 0x03
   public static final int CONST_072 = 53; // 0x35
   public static final int CONST_073 = 150; // 0x96
   public static final int CONST_074 = 142; // 0x8e
   public static final int CONST_075 = 13; // 0x0d
   public static final long CONST_076 = 17179869184L; // 0x0000000400000000
   public static final int CONST_077 = 0; // 0x00
   public static final int CONST_078 = 31; // 0x1f
   public static final long CONST_079 = 16777216L; // 0x0000000001000000
   public static final int CONST_080 = 4; // 0x04
   public static final int CONST_081 = 231; // 0xe7
   public static final int CONST_082 = 12; // 0x0c
   public static final int CONST_083 = 2; // 0x02
   public static final long CONST_084 = 33554432L; // 0x0000000002000000
   public static final int CONST_085 = 4; // 0x04
   public static final int CONST_086 = 231; // 0xe7
   public static final int CONST_087 = 2; // 0x02
   public static final int CONST_088 = 0; // 0x00
   public static final long CONST_089 = 65536L; // 0x0000000000010000
   public static final int CONST_090 = 73; // 0x49
   public static final long CONST_091 = 134217728L; // 0x0000000008000000
   public static final int CONST_092 = 5; // 0x05
   public static final int CONST_093 = 4; // 0x04
   public static final int CONST_094 = 243; // 0xf3
   public static final int CONST_095 = 31; // 0x1f
   public static final int CONST_096 = 5; // 0x05
   public static final long CONST_097 = 1099511627776L; // 0x0000010000000000
   public static final int CONST_098 = 11; // 0x0b
   public static final long CONST_099 = 32768L; // 0x0000000000008000
   public static final long CONST_100 = 512L; // 0x0000000000000200
   public static final int CONST_101 = 141; // 0x8d
   public static final int CONST_102 = 7; // 0x07
   public static final int CONST_103 = 3; // 0x03
   public static final int CONST_104 = 1; // 0x01
   public static final int CONST_105 = 150; // 0x96
   public static final long CONST_106 = 18014398509481984L; // 0x0040000000000000
   public static final long CONST_107 = 1048576L; // 0x0000000000100000
   public static final int CONST_108 = 210; // 0xd2
   public static final int CONST_109 = 100; // 0x64
   public static final int CONST_110 = 9; // 0x09
   public static final int CONST_111 = 215; // 0xd7
   public static final int CONST_112 = 2; // 0x02
   public static final int CONST_113 = 3; // 0x03
   public static final long CONST_114 = 131072L; // 0x0000000000020000
   public static final int CONST_115 = 7; // 0x07
   public static final int CONST_116 = 201; // 0xc9
   public static final int CONST_117 = 1; // 0x01
   public static final int CONST_118 = 4; // 0x04
   public static final int CONST_119 = 4; // 0x04
   public static final int CONST_120 = 5; // 0x05
   /**
    * As a byte, -40 has the bit pattern 0xd8, the same as the int CONST_003 (216). Widening the
    * byte to int gives -40, not 216. A byte compared against CONST_003 needs & 0xff first.
    */
   public static final byte CONST_121 = -40; // 0xd8
   public static final long CONST_122 = 2199023255552L; // 0x0000020000000000
   public static final int CONST_123 = 207; // 0xcf
   public static final int CONST_124 = 223; // 0xdf
   public static final int CONST_125 = 1; // 0x01
   public static final int CONST_126 = 0; // 0x00
   public static final int CONST_127 = 5; // 0x05
   public static final int CONST_128 = 8; // 0x08
   public static final int CONST_129 = 50; // 0x32
   public static final long CONST_130 = 268435456L; // 0x0000000010000000
   public static final int CONST_131 = 51; // 0x33
   public static final int CONST_132 = 8; // 0x08
   public static final byte CONST_133 = -38; // 0xda
   public static final int CONST_134 = 4; // 0x04
   public static final int CONST_135 = 209; // 0xd1
   public static final int CONST_136 = 49; // 0x31
   public static final int CONST_137 = 8; // 0x08
   public static final int CONST_138 = 7; // 0x07
   public static final long CONST_139 = 2L; // 0x0000000000000002
   public static final int CONST_140 = 80; // 0x50
   public static final int CONST_141 = 6; // 0x06
   public static final int CONST_142 = 6; // 0x06
   public static final long CONST_143 = 1024L; // 0x0000000000000400
   public static final int CONST_144 = 11; // 0x0b
   public static final long CONST_145 = 1152921504606846976L; // 0x1000000000000000
   public static final long CONST_146 = 33554432L; // 0x0000000002000000
   public static final int CONST_147 = 2; // 0x02
   public static final int CONST_148 = 31; // 0x1f
   public static final int CONST_149 = 200; // 0xc8
   public static final long CONST_150 = 4096L; // 0x0000000000001000
   public static final long CONST_151 = 524288L; // 0x0000000000080000
   public static final int CONST_152 = 10; // 0x0a
   public static final long CONST_153 = 131072L; // 0x0000000000020000
   public static final int CONST_154 = 3; // 0x03
   public static final int CONST_155 = 6; // 0x06
   public static final int CONST_156 = 101; // 0x65
   public static final int CONST_157 = 53; // 0x35
   public static final int CONST_158 = 16; // 0x10
   public static final int CONST_159 = 203; // 0xcb
   public static final int CONST_160 = 6; // 0x06
   public static final int CONST_161 = 30; // 0x1e
   public static final int CONST_162 = 55; // 0x37
   public static final int CONST_163 = 0; // 0x00
   public static final int CONST_164 = 230; // 0xe6
   public static final int CONST_165 = -65; // 0xffffffbf
   public static final int CONST_166 = 2; // 0x02
   public static final int CONST_167 = 4; // 0x04
   public static final int CONST_168 = 16; // 0x10
   public static final int CONST_169 = 3; // 0x03
   public static final int CONST_170 = 2; // 0x02
   public static final int CONST_171 = 1; // 0x01
   public static final int CONST_172 = 32; // 0x20
   public static final int CONST_173 = 5; // 0x05
   public static final int CONST_174 = 16; // 0x10
   public static final int CONST_175 = 11; // 0x0b
   public static final long CONST_176 = 16L; // 0x0000000000000010
   public static final int CONST_177 = 33; // 0x21
   public static final int CONST_178 = 238; // 0xee
   public static final int CONST_179 = 12; // 0x0c
   public static final long CONST_180 = 140737488355328L; // 0x0000800000000000
   public static final int CONST_181 = 8; // 0x08
   public static final byte CONST_182 = -41; // 0xd7
   public static final int CONST_183 = 2; // 0x02
   public static final int CONST_184 = 3; // 0x03
   public static final int CONST_185 = 213; // 0xd5
   public static final int CONST_186 = 15; // 0x0f
   public static final long CONST_187 = 524288L; // 0x0000000000080000
   public static final int CONST_188 = 7; // 0x07
   public static final int CONST_189 = 200; // 0xc8
   public static final int CONST_190 = 201; // 0xc9
   public static final byte CONST_191 = -39; // 0xd9
   public static final int CONST_192 = 0; // 0x00
   public static final int CONST_193 = 241; // 0xf1
   public static final int CONST_194 = 4; // 0x04
   public static final int CONST_195 = 42; // 0x2a
   public static final int CONST_196 = 0; // 0x00
   public static final int CONST_197 = 5; // 0x05
   public static final long CONST_198 = 4194304L; // 0x0000000000400000
   public static final int CONST_199 = 71; // 0x47
   public static final int CONST_200 = 0; // 0x00
   public static final int CONST_201 = 32; // 0x20
   public static final int CONST_202 = 1; // 0x01
   public static final long CONST_203 = 8589934592L; // 0x0000000200000000
   public static final int CONST_204 = 235; // 0xeb
   public static final int CONST_205 = 8; // 0x08
   public static final int CONST_206 = 1; // 0x01
   public static final int CONST_207 = 218; // 0xda
   public static final int CONST_208 = 1; // 0x01
   public static final long CONST_209 = 65536L; // 0x0000000000010000
   public static final int CONST_210 = 0; // 0x00
   public static final long CONST_211 = 128L; // 0x0000000000000080
   public static final int CONST_212 = 208; // 0xd0
   public static final int CONST_213 = 123; // 0x7b
   public static final int CONST_214 = 51; // 0x33
   public static final int CONST_215 = 3; // 0x03
   public static final int CONST_216 = 0; // 0x00
   public static final int CONST_217 = 0; // 0x00
   public static final int CONST_218 = 7; // 0x07
   public static final byte CONST_219 = -94; // 0xa2
   public static final int CONST_220 = 226; // 0xe2
   public static final int CONST_221 = 0; // 0x00
   public static final int CONST_222 = 2; // 0x02
   public static final int CONST_223 = 2; // 0x02
   public static final int CONST_224 = 0; // 0x00
   public static final int CONST_225 = 4; // 0x04
   public static final long CONST_226 = 4L; // 0x0000000000000004
   public static final int CONST_227 = 28; // 0x1c
   public static final int CONST_228 = 230; // 0xe6
   public static final int CONST_229 = 1; // 0x01
   /**
    * This equals CONST_024 but is a separate name, so editing one does not change the other.
    */
   public static final long CONST_230 = 4294967296L; // 0x0000000100000000
   public static final int CONST_231 = 4; // 0x04
   public static final int CONST_232 = 2; // 0x02
   public static final int CONST_233 = 229; // 0xe5
   public static final int CONST_234 = 204; // 0xcc
   public static final int CONST_235 = 0; // 0x00
   public static final int CONST_236 = 30; // 0x1e
   public static final int CONST_237 = 24; // 0x18
   public static final int CONST_238 = 2; // 0x02
   public static final int CONST_239 = 220; // 0xdc
   public static final int CONST_240 = 4; // 0x04
   public static final int CONST_241 = 1; // 0x01
   public static final int CONST_242 = 140; // 0x8c
   public static final int CONST_243 = 60; // 0x3c
   public static final int CONST_244 = 50; // 0x32
   public static final int CONST_245 = 1; // 0x01
   public static final int CONST_246 = 8; // 0x08
   public static final int CONST_247 = 38; // 0x26
   public static final long CONST_248 = 8L; // 0x0000000000000008
   public static final int CONST_249 = 1; // 0x01
   public static final long CONST_250 = 8192L; // 0x0000000000002000
   public static final int CONST_251 = 25; // 0x19
   public static final long CONST_252 = 4096L; // 0x0000000000001000
   public static final long CONST_253 = 128L; // 0x0000000000000080
   public static final int CONST_254 = 20; // 0x14
   public static final int CONST_255 = 239; // 0xef
   public static final int CONST_256 = 21; // 0x15
   public static final int CONST_257 = 120; // 0x78
   public static final int CONST_258 = 180; // 0xb4
   public static final int CONST_259 = 2; // 0x02
   public static final int CONST_260 = 9; // 0x09
   public static final int CONST_261 = 3; // 0x03
   public static final int CONST_262 = 212; // 0xd4
   public static final long CONST_263 = 1073741824L; // 0x0000000040000000
   public static final int CONST_264 = 1; // 0x01
   public static final int CONST_265 = 181; // 0xb5
   public static final byte CONST_266 = -99; // 0x9d
   public static final int CONST_267 = 5; // 0x05
   public static final int CONST_268 = 217; // 0xd9
   public static final int CONST_269 = 47; // 0x2f
   public static final int CONST_270 = 14; // 0x0e
   public static final byte CONST_271 = -101; // 0x9b
   public static final int CONST_272 = 29; // 0x1d
   public static final long CONST_273 = 262144L; // 0x0000000000040000
   public static final long CONST_274 = 8388608L; // 0x0000000000800000
   /**
    * 2147483648L is 1L << 31, one above Integer.MAX_VALUE. Cast to int it becomes -2147483648, so
    * it has to stay long.
    */
   public static final long CONST_275 = 2147483648L; // 0x0000000080000000
   public static final int CONST_276 = 48; // 0x30
   public static final int CONST_277 = 1; // 0x01
   public static final int CONST_278 = 0; // 0x00
   public static final int CONST_279 = 101; // 0x65
   public static final int CONST_280 = 54; // 0x36
   public static final int CONST_281 = 20; // 0x14
   public static final int CONST_282 = 9; // 0x09
   public static final long CONST_283 = 262144L; // 0x0000000000040000
   public static final long CONST_284 = 16384L; // 0x0000000000004000
   public static final int CONST_285 = 2; // 0x02
   public static final int CONST_286 = 0; // 0x00
   public static final int CONST_287 = 1; // 0x01
   public static final int CONST_288 = 121; // 0x79
   public static final int CONST_289 = 2; // 0x02
   public static final int CONST_290 = 3; // 0x03
   public static final int CONST_291 = 42; // 0x2a
   public static final int CONST_292 = 225; // 0xe1
   public static final int CONST_293 = 10; // 0x0a
   public static final int CONST_294 = 7; // 0x07
   public static final int CONST_295 = 2; // 0x02
   public static final int CONST_296 = 3; // 0x03
   public static final int CONST_297 = 1; // 0x01
   public static final int CONST_298 = 170; // 0xaa
   /**
    * 0x000fa000 is 1000 * 1024. It is the only non-negative int here that needs more than two hex
    * digits.
    */
   public static final int CONST_299 = 1024000; // 0x000fa000
   public static final byte CONST_300 = -95; // 0xa1
   public static final int CONST_301 = 227; // 0xe3
   public static final int CONST_302 = 152; // 0x98
   public static final int CONST_303 = 27; // 0x1b
   public static final int CONST_304 = 225; // 0xe1
   public static final int CONST_305 = 1; // 0x01
   public static final int CONST_306 = 44; // 0x2c
   public static final int CONST_307 = 6; // 0x06
   public static final int CONST_308 = 222; // 0xde
   public static final int CONST_309 = 1; // 0x01
   public static final int CONST_310 = 205; // 0xcd
   public static final int CONST_311 = 1; // 0x01
   public static final int CONST_312 = 92; // 0x5c
   public static final int CONST_313 = 10; // 0x0a
   public static final long CONST_314 = 2048L; // 0x0000000000000800
   public static final int CONST_315 = 5; // 0x05
   public static final int CONST_316 = 3; // 0x03
   public static final int CONST_317 = 20; // 0x14
   public static final int CONST_318 = 43; // 0x2b
   public static final int CONST_319 = 5; // 0x05
   public static final int CONST_320 = 5; // 0x05
   public static final int CONST_321 = 1; // 0x01
   public static final int CONST_322 = 11; // 0x0b
   public static final int CONST_323 = 18; // 0x12
   public static final long CONST_324 = 4L; // 0x0000000000000004
   public static final long CONST_325 = 16777216L; // 0x0000000001000000
   public static final int CONST_326 = 10; // 0x0a
   public static final int CONST_327 = 8; // 0x08
   public static final int CONST_328 = 0; // 0x00
   public static final int CONST_329 = 1; // 0x01
   public static final long CONST_330 = 1048576L; // 0x0000000000100000
   public static final int CONST_331 = 5; // 0x05
   public static final int CONST_332 = 34; // 0x22
   public static final int CONST_333 = 232; // 0xe8
   public static final int CONST_334 = 200; // 0xc8
   public static final int CONST_335 = 206; // 0xce
   public static final long CONST_336 = 134217728L; // 0x0000000008000000
   public static final int CONST_337 = 0; // 0x00
   public static final int CONST_338 = 1; // 0x01
   public static final long CONST_339 = 2147483648L; // 0x0000000080000000
   public static final int CONST_340 = 8; // 0x08
   public static final long CONST_341 = 137438953472L; // 0x0000002000000000
   public static final int CONST_342 = 5; // 0x05
   public static final long CONST_343 = 9007199254740992L; // 0x0020000000000000
   public static final int CONST_344 = 14; // 0x0e
   public static final byte CONST_345 = -96; // 0xa0
   public static final long CONST_346 = 2048L; // 0x0000000000000800
   public static final long CONST_347 = 8589934592L; // 0x0000000200000000
   public static final int CONST_348 = 36; // 0x24
   public static final int CONST_349 = 211; // 0xd3
   public static final long CONST_350 = 536870912L; // 0x0000000020000000
   public static final long CONST_351 = 268435456L; // 0x0000000010000000
   public static final long CONST_352 = 4194304L; // 0x0000000000400000
   public static final int CONST_353 = 1; // 0x01
   public static final int CONST_354 = -66; // 0xffffffbe
   public static final int CONST_355 = 3; // 0x03
   public static final int CONST_356 = 17; // 0x11
   public static final int CONST_357 = 8; // 0x08
   public static final int CONST_358 = 35; // 0x23
   public static final int CONST_359 = 13; // 0x0d
   public static final int CONST_360 = 200; // 0xc8
   public static final int CONST_361 = 2; // 0x02
   public static final int CONST_362 = 200; // 0xc8
   public static final int CONST_363 = 100; // 0x64
   public static final int CONST_364 = 99; // 0x63
   public static final int CONST_365 = 9; // 0x09
   public static final long CONST_366 = 64L; // 0x0000000000000040
   public static final int CONST_367 = 7; // 0x07
   public static final int CONST_368 = 43; // 0x2b
   public static final int CONST_369 = 3; // 0x03
   public static final int CONST_370 = 26; // 0x1a
   public static final int CONST_371 = 1; // 0x01
   public static final long CONST_372 = 512L; // 0x0000000000000200
   public static final long CONST_373 = 8192L; // 0x0000000000002000
   public static final int CONST_374 = 6; // 0x06
   public static final int CONST_375 = 150; // 0x96
   public static final long CONST_376 = 1099511627776L; // 0x0000010000000000
   public static final long CONST_377 = 32768L; // 0x0000000000008000
   public static final int CONST_378 = 2; // 0x02
   public static final int CONST_379 = 6; // 0x06
   public static final int CONST_380 = 2; // 0x02
   public static final int CONST_381 = 3; // 0x03
   public static final long CONST_382 = 16384L; // 0x0000000000004000
   public static final long CONST_383 = 68719476736L; // 0x0000001000000000
   public static final int CONST_384 = 3; // 0x03
   public static final int CONST_385 = 30; // 0x1e
   public static final int CONST_386 = 8; // 0x08
   public static final int CONST_387 = 6; // 0x06
   public static final int CONST_388 = 90; // 0x5a
   public static final int CONST_389 = 4; // 0x04
   public static final int CONST_390 = 0; // 0x00
   public static final int CONST_391 = 1; // 0x01
   public static final long CONST_392 = 34359738368L; // 0x0000000800000000
   public static final long CONST_393 = 1073741824L; // 0x0000000040000000
   public static final int CONST_394 = 202; // 0xca
   public static final int CONST_395 = 46; // 0x2e
   public static final int CONST_396 = 207; // 0xcf
   public static final int CONST_397 = 224; // 0xe0
   public static final int CONST_398 = 100; // 0x64
   public static final int CONST_399 = 1; // 0x01
   public static final long CONST_400 = 32L; // 0x0000000000000020
   public static final int CONST_401 = 110; // 0x6e
   public static final long CONST_402 = 67108864L; // 0x0000000004000000
   public static final int CONST_403 = 37; // 0x25
   public static final int CONST_404 = 56; // 0x38
   public static final int CONST_405 = 221; // 0xdd
   public static final int CONST_406 = 93; // 0x5d
   public static final int CONST_407 = 1; // 0x01
   public static final int CONST_408 = 16; // 0x10
   public static final int CONST_409 = 0; // 0x00
   public static final long CONST_410 = 1L; // 0x0000000000000001
   public static final long CONST_411 = 64L; // 0x0000000000000040
   public static final long CONST_412 = 274877906944L; // 0x0000004000000000
   public static final long CONST_413 = 1L; // 0x0000000000000001
   public static final int CONST_414 = 151; // 0x97
   public static final int CONST_415 = 6; // 0x06
   public static final int CONST_416 = 202; // 0xca
   public static final long CONST_417 = 16L; // 0x0000000000000010
   public static final int CONST_418 = 0; // 0x00
   public static final int CONST_419 = 1; // 0x01
   public static final int CONST_420 = 2; // 0x02
   public static final int CONST_421 = 2; // 0x02
   public static final long CONST_422 = 17179869184L; // 0x0000000400000000
   public static final int CONST_423 = 70; // 0x46
   public static final int CONST_424 = -64; // 0xffffffc0
   public static final int CONST_425 = 50; // 0x32
   public static final int CONST_426 = 22; // 0x16
   public static final int CONST_427 = 4; // 0x04
   public static final int CONST_428 = 51; // 0x33
   public static final int CONST_429 = 4; // 0x04
   public static final int CONST_430 = 12; // 0x0c
   public static final int CONST_431 = 100; // 0x64
   public static final int CONST_432 = 15; // 0x0f
   public static final long CONST_433 = 8L; // 0x0000000000000008
   public static final int CONST_434 = 0; // 0x00
   public static final int CONST_435 = 0; // 0x00
   public static final long CONST_436 = 1024L; // 0x0000000000000400
   public static final int CONST_437 = 2; // 0x02
   public static final int CONST_438 = 72; // 0x48
   public static final long CONST_439 = 2L; // 0x0000000000000002
   public static final int CONST_440 = 102; // 0x66
   public static final int CONST_441 = -63; // 0xffffffc1
   public static final long CONST_442 = 2097152L; // 0x0000000000200000
   public static final int CONST_443 = 21; // 0x15

   // Walks the string from its end, XOR-ing characters alternately with 0x0d and 0x43.
   public static String decodeXor(String encrypted) {
      // A null argument throws NullPointerException on this call. An empty string skips the loop
      // and returns an empty string. The result always has exactly the input's length.
      int length = encrypted.length();
      char[] decrypted = new char[length];

      int index;
      // Keys follow distance from the end, not from the start. For "abcd", indices 3 and 1 take
      // 0x0d and indices 2 and 0 take 0x43. For "abc", indices 2 and 0 take 0x0d and index 1 takes
      // 0x43. Adding or removing one character at the end therefore swaps the key at every other
      // position.
      for (index = length - 1; index >= 0; --index) {
         char aChar = encrypted.charAt(index);
         // The 0x0d key is read from CONST_005, so editing that constant changes the result for
         // every string. The 0x43 key below is written inline and does not follow it.
         decrypted[index] = (char) (aChar ^ CONST_005);
         // This second decrement steps to the partner character. With an odd length the last pass
         // starts at index 0, drops to -1 here and stops, so charAt(-1) is never called.
         if (--index < 0) {
            break;
         }

         aChar = encrypted.charAt(index);
         // Both keys are below 0x80, so only the low seven bits of a char can change and bits 7 to
         // 15 pass through untouched. Example: 'a' is 0x61, 0x61 ^ 0x43 is 0x22, and 0x22 ^ 0x43
         // gives 0x61 back.
         decrypted[index] = (char) (aChar ^ 0x43);
      }

      // XOR undoes itself and each position gets the same key on both passes, so
      // decodeXor(decodeXor(s)) equals s for any s. The same method therefore also produces the
      // encoded form.
      return new String(decrypted);
   }

    public static String decodeString(String value) {
        return value;
    }
}
