/*
 * Holds fixed data for reading themed attribute values: int arrays that each list a set of
 * attribute resource ids, and int constants that are zero-based offsets into those arrays. Nothing
 * here is computed or changed at run time; callers only read the values. An offset only has
 * meaning against the one array it was counted in. Names do not say which array that is, and the
 * same small numbers recur under many names. Fields are declared in name order, uppercase before
 * lowercase, so one run of consecutive offsets is often split across the file.
 */
package app.ui.styleids;

/**
 * Attribute resource ids grouped into styleable arrays, and the positions of single attributes within those arrays.
 */
public final class ThemeAttrIds 
{
  /**
   * Each index constant picks one entry of some attribute array and is valid only while it is
   * smaller than that array's length. Example: 0x12 is 18, which fits attrsa (29 entries, offsets
   * 0 to 28) but not attrse (6 entries, offsets 0 to 5). The arrays keep their ids in a fixed
   * order, so inserting or removing an id moves every later entry, and the offsets that count past
   * it have to change with it.
   */
  public static final int indexA0 = 0x12;

  public static final int indexA1 = 0xc;

  /**
   * Zero, the first offset of any array, is held by many constants here, among them indexA3,
   * indexD, indexJ1, indexK5 and indexO. Equal values therefore do not mean two constants name the
   * same attribute, because each one counts into its own array.
   */
  public static final int indexA3 = 0x0;

  public static final int indexA4 = 0x7;

  /**
   * The constants ending in 6 form one unbroken run. indexa6 through indexz6 hold 0 to 0x19 (25),
   * and indexA6 through indexZ6 continue from 0x1a (26) to 0x33 (51). Because of name ordering,
   * the upper half of the run is declared first.
   */
  public static final int indexA6 = 0x1a;

  public static final int indexB0 = 0x13;

  public static final int indexB1 = 0xd;

  public static final int indexB3 = 0x1;

  public static final int indexB4 = 0x8;

  public static final int indexB6 = 0x1b;

  public static final int indexC0 = 0x14;

  public static final int indexC1 = 0xe;

  public static final int indexC3 = 0x2;

  public static final int indexC4 = 0x9;

  public static final int indexC6 = 0x1c;

  /**
   * The single-letter constants make three separate counts. indexD through indexJ hold 0 to 6.
   * indexO through indexZ hold 0 to 0xb (11). indexl through indexs, then indexv and indexw, start
   * again at 0. Each restart at zero begins a new count, which is why small numbers repeat among
   * these names.
   */
  public static final int indexD = 0x0;

  public static final int indexD0 = 0x15;

  public static final int indexD1 = 0xf;

  public static final int indexD3 = 0x3;

  public static final int indexD4 = 0xa;

  public static final int indexD6 = 0x1d;

  public static final int indexE = 0x1;

  public static final int indexE0 = 0x16;

  public static final int indexE1 = 0x10;

  public static final int indexE3 = 0x4;

  public static final int indexE4 = 0xb;

  public static final int indexE6 = 0x1e;

  public static final int indexF = 0x2;

  public static final int indexF0 = 0x17;

  public static final int indexF1 = 0x11;

  public static final int indexF3 = 0x5;

  public static final int indexF4 = 0xc;

  public static final int indexF6 = 0x1f;

  public static final int indexG = 0x3;

  public static final int indexG0 = 0x18;

  public static final int indexG1 = 0x12;

  public static final int indexG3 = 0x6;

  public static final int indexG4 = 0xd;

  public static final int indexG6 = 0x20;

  public static final int indexH = 0x4;

  public static final int indexH0 = 0x19;

  public static final int indexH1 = 0x13;

  public static final int indexH3 = 0x7;

  public static final int indexH4 = 0xe;

  public static final int indexH6 = 0x21;

  public static final int indexI = 0x5;

  public static final int indexI0 = 0x1a;

  public static final int indexI3 = 0x8;

  public static final int indexI4 = 0xf;

  public static final int indexI6 = 0x22;

  public static final int indexJ = 0x6;

  public static final int indexJ0 = 0x1b;

  /**
   * The constants ending in 1 restart here: indexJ1 and indexK1 hold 0 and 1, while indexA1
   * through indexH1 hold 0xc to 0x13. Further down, indexo1 through indexz1 count 0 to 0xb, and
   * that count ends just where indexA1 picks up at 0xc.
   */
  public static final int indexJ1 = 0x0;

  public static final int indexJ3 = 0x9;

  public static final int indexJ4 = 0x10;

  public static final int indexJ6 = 0x23;

  public static final int indexK0 = 0x1c;

  public static final int indexK1 = 0x1;

  public static final int indexK4 = 0x11;

  /**
   * The constants ending in 5 count up from indexK5 at 0 to indexU5 at 0xa. They then jump to 0xc
   * for indexV5 and 0xe for indexW5, so offsets 0xb and 0xd have no name in this run. indexY5
   * begins a new count at 0.
   */
  public static final int indexK5 = 0x0;

  public static final int indexK6 = 0x24;

  public static final int indexL0 = 0x1d;

  public static final int indexL4 = 0x12;

  public static final int indexL5 = 0x1;

  public static final int indexL6 = 0x25;

  public static final int indexM0 = 0x1e;

  public static final int indexM3 = 0x0;

  public static final int indexM4 = 0x13;

  public static final int indexM5 = 0x2;

  public static final int indexM6 = 0x26;

  public static final int indexN0 = 0x1f;

  public static final int indexN3 = 0x1;

  public static final int indexN4 = 0x14;

  public static final int indexN5 = 0x3;

  public static final int indexN6 = 0x27;

  public static final int indexO = 0x0;

  public static final int indexO0 = 0x20;

  public static final int indexO5 = 0x4;

  public static final int indexO6 = 0x28;

  public static final int indexP = 0x1;

  public static final int indexP0 = 0x21;

  public static final int indexP3 = 0x0;

  public static final int indexP5 = 0x5;

  public static final int indexP6 = 0x29;

  public static final int indexQ = 0x2;

  public static final int indexQ0 = 0x22;

  public static final int indexQ3 = 0x1;

  public static final int indexQ5 = 0x6;

  public static final int indexQ6 = 0x2a;

  public static final int indexR = 0x3;

  public static final int indexR0 = 0x23;

  /**
   * The constants ending in 2 make several separate counts. indexR2 and indexT2 both hold 0.
   * indexT2 through indexZ2 rise from 0 to 6. indexa2 through indexh2 rise from 0 to 7, and then
   * indexi2 jumps to 0x10 and the run continues to 0x18 at indexo2.
   */
  public static final int indexR2 = 0x0;

  public static final int indexR5 = 0x7;

  public static final int indexR6 = 0x2b;

  public static final int indexS = 0x4;

  public static final int indexS0 = 0x24;

  public static final int indexS3 = 0x0;

  public static final int indexS5 = 0x8;

  public static final int indexS6 = 0x2c;

  public static final int indexT = 0x5;

  public static final int indexT0 = 0x25;

  public static final int indexT2 = 0x0;

  public static final int indexT3 = 0x1;

  public static final int indexT5 = 0x9;

  public static final int indexT6 = 0x2d;

  public static final int indexU = 0x6;

  /**
   * indexU0 is 0x27 (39) while indexT0 is 0x25 (37), so offset 0x26 has no constant in this run.
   * Every value here is a literal and is not derived from its neighbours, so each one has to be
   * checked against its own array.
   */
  public static final int indexU0 = 0x27;

  public static final int indexU2 = 0x1;

  public static final int indexU4 = 0x0;

  public static final int indexU5 = 0xa;

  public static final int indexU6 = 0x2e;

  public static final int indexV = 0x7;

  public static final int indexV0 = 0x28;

  public static final int indexV2 = 0x2;

  public static final int indexV3 = 0x0;

  public static final int indexV5 = 0xc;

  public static final int indexV6 = 0x2f;

  public static final int indexW = 0x8;

  public static final int indexW0 = 0x29;

  public static final int indexW2 = 0x3;

  public static final int indexW3 = 0x1;

  public static final int indexW5 = 0xe;

  public static final int indexW6 = 0x30;

  public static final int indexX = 0x9;

  public static final int indexX1 = 0x0;

  public static final int indexX2 = 0x4;

  public static final int indexX3 = 0x2;

  public static final int indexX6 = 0x31;

  public static final int indexY = 0xa;

  /**
   * indexY0 and indexZ0 hold 0 and 1, a count apart from the longer run of constants ending in 0.
   * In that run, indexi0 through indexz0 go from 0 to 0x11 (17) and indexA0 through indexW0 carry
   * on from 0x12.
   */
  public static final int indexY0 = 0x0;

  public static final int indexY1 = 0x1;

  public static final int indexY2 = 0x5;

  public static final int indexY5 = 0x0;

  public static final int indexY6 = 0x32;

  public static final int indexZ = 0xb;

  public static final int indexZ0 = 0x1;

  public static final int indexZ2 = 0x6;

  public static final int indexZ3 = 0x0;

  public static final int indexZ4 = 0x0;

  public static final int indexZ6 = 0x33;

  public static final int indexa0 = 0xc;

  public static final int indexa1 = 0x2;

  public static final int indexa2 = 0x0;

  public static final int indexa3 = 0x7;

  public static final int indexa4 = 0x1;

  public static final int indexa6 = 0x0;

  public static final int indexa7 = 0x34;

  public static final int indexb0 = 0xd;

  public static final int indexb1 = 0x3;

  public static final int indexb2 = 0x1;

  public static final int indexb3 = 0x8;

  public static final int indexb4 = 0x2;

  public static final int indexb5 = 0x0;

  public static final int indexb6 = 0x1;

  public static final int indexb7 = 0x35;

  public static final int indexc0 = 0xe;

  public static final int indexc1 = 0x4;

  public static final int indexc2 = 0x2;

  public static final int indexc3 = 0x9;

  public static final int indexc6 = 0x2;

  public static final int indexc7 = 0x36;

  public static final int indexd0 = 0xf;

  public static final int indexd1 = 0x5;

  public static final int indexd2 = 0x3;

  public static final int indexd3 = 0xa;

  public static final int indexd6 = 0x3;

  /**
   * indexd7 is 0x39 (57), right after indexc7 at 0x36 (54), so 0x37 and 0x38 have no constant. The
   * run then climbs one at a time to indexk7 at 0x40 (64), the highest offset held by any constant
   * here.
   */
  public static final int indexd7 = 0x39;

  public static final int indexe0 = 0x10;

  public static final int indexe1 = 0x6;

  public static final int indexe2 = 0x4;

  public static final int indexe3 = 0xb;

  public static final int indexe4 = 0x0;

  public static final int indexe5 = 0x0;

  public static final int indexe6 = 0x4;

  public static final int indexe7 = 0x3a;

  public static final int indexf2 = 0x5;

  public static final int indexf3 = 0xc;

  public static final int indexf4 = 0x1;

  public static final int indexf5 = 0x1;

  public static final int indexf6 = 0x5;

  public static final int indexf7 = 0x3b;

  public static final int indexg2 = 0x6;

  public static final int indexg3 = 0xd;

  public static final int indexg4 = 0x2;

  public static final int indexg5 = 0x2;

  public static final int indexg6 = 0x6;

  public static final int indexg7 = 0x3c;

  public static final int indexh1 = 0x0;

  public static final int indexh2 = 0x7;

  public static final int indexh3 = 0xe;

  public static final int indexh5 = 0x3;

  public static final int indexh6 = 0x7;

  public static final int indexh7 = 0x3d;

  /**
   * indexi0 starts the lowercase part of the run ending in 0, and it rises by one per letter to
   * indexz0 at 0x11. The numbers 0xc to 0x10 held by indexa0 through indexe0 appear again under
   * indexu0 through indexy0, so a value alone cannot tell which array a constant is for.
   */
  public static final int indexi0 = 0x0;

  public static final int indexi1 = 0x1;

  public static final int indexi2 = 0x10;

  public static final int indexi3 = 0xf;

  public static final int indexi5 = 0x4;

  public static final int indexi6 = 0x8;

  public static final int indexi7 = 0x3e;

  public static final int indexj0 = 0x1;

  public static final int indexj2 = 0x11;

  public static final int indexj3 = 0x10;

  public static final int indexj5 = 0x5;

  public static final int indexj6 = 0x9;

  public static final int indexj7 = 0x3f;

  public static final int indexk0 = 0x2;

  public static final int indexk1 = 0x0;

  public static final int indexk2 = 0x12;

  /**
   * indexk3 is 0x13 (19) while indexj3 is 0x10 (16), so in this run of constants ending in 3,
   * offsets 0x11 and 0x12 have no name. The run climbed one at a time from indexa3 at 7 up to
   * indexj3.
   */
  public static final int indexk3 = 0x13;

  public static final int indexk5 = 0x6;

  public static final int indexk6 = 0xa;

  public static final int indexk7 = 0x40;

  public static final int indexl = 0x0;

  public static final int indexl0 = 0x3;

  public static final int indexl1 = 0x1;

  public static final int indexl2 = 0x13;

  public static final int indexl3 = 0x14;

  public static final int indexl5 = 0x7;

  public static final int indexl6 = 0xb;

  public static final int indexm = 0x1;

  public static final int indexm0 = 0x4;

  public static final int indexm1 = 0x2;

  public static final int indexm2 = 0x14;

  public static final int indexm5 = 0x8;

  public static final int indexm6 = 0xc;

  /**
   * indexm7, indexn7 and indexo7 hold 0, 1 and 2. They form a short count of their own, even
   * though they share the 7 ending with the run that reaches 0x40.
   */
  public static final int indexm7 = 0x0;

  public static final int indexn = 0x2;

  public static final int indexn0 = 0x5;

  public static final int indexn2 = 0x17;

  public static final int indexn3 = 0x0;

  public static final int indexn5 = 0x9;

  public static final int indexn6 = 0xd;

  public static final int indexn7 = 0x1;

  public static final int indexo = 0x3;

  public static final int indexo0 = 0x6;

  public static final int indexo1 = 0x0;

  public static final int indexo2 = 0x18;

  public static final int indexo3 = 0x1;

  public static final int indexo6 = 0xe;

  public static final int indexo7 = 0x2;

  public static final int indexp = 0x4;

  public static final int indexp0 = 0x7;

  public static final int indexp1 = 0x1;

  public static final int indexp3 = 0x2;

  public static final int indexp6 = 0xf;

  public static final int indexq = 0x5;

  public static final int indexq0 = 0x8;

  public static final int indexq1 = 0x2;

  public static final int indexq2 = 0x0;

  public static final int indexq6 = 0x10;

  public static final int indexr = 0x6;

  public static final int indexr0 = 0x9;

  public static final int indexr1 = 0x3;

  public static final int indexr3 = 0x1;

  public static final int indexr6 = 0x11;

  public static final int indexs = 0x7;

  public static final int indexs0 = 0xa;

  public static final int indexs1 = 0x4;

  public static final int indexs2 = 0x0;

  public static final int indexs3 = 0x2;

  public static final int indexs5 = 0x0;

  public static final int indexs6 = 0x12;

  public static final int indext0 = 0xb;

  public static final int indext1 = 0x5;

  public static final int indext2 = 0x1;

  public static final int indext3 = 0x3;

  /**
   * indext4 through indexz4 count 0 to 6, and indexA4 through indexN4 continue from 7 to 0x14
   * (20). The other constants ending in 4 form short counts of their own: indexU4 is 0, indexZ4
   * through indexb4 hold 0 to 2, and indexe4 through indexg4 hold 0 to 2.
   */
  public static final int indext4 = 0x0;

  public static final int indext5 = 0x1;

  public static final int indext6 = 0x13;

  public static final int indexu0 = 0xc;

  public static final int indexu1 = 0x6;

  public static final int indexu3 = 0x4;

  public static final int indexu4 = 0x1;

  public static final int indexu5 = 0x2;

  public static final int indexu6 = 0x14;

  public static final int indexv = 0x0;

  public static final int indexv0 = 0xd;

  public static final int indexv1 = 0x7;

  /**
   * indexv3 is 6 while indexu3 is 4, so offset 5 has no name in this count. The count started at
   * indexn3 with 0 and goes on to indexy3 at 9.
   */
  public static final int indexv3 = 0x6;

  public static final int indexv4 = 0x2;

  public static final int indexv5 = 0x3;

  public static final int indexv6 = 0x15;

  public static final int indexw = 0x1;

  public static final int indexw0 = 0xe;

  public static final int indexw1 = 0x8;

  public static final int indexw3 = 0x7;

  public static final int indexw4 = 0x3;

  public static final int indexw5 = 0x4;

  public static final int indexw6 = 0x16;

  public static final int indexx0 = 0xf;

  public static final int indexx1 = 0x9;

  public static final int indexx2 = 0x0;

  public static final int indexx3 = 0x8;

  public static final int indexx4 = 0x4;

  public static final int indexx5 = 0x5;

  public static final int indexx6 = 0x17;

  public static final int indexy0 = 0x10;

  public static final int indexy1 = 0xa;

  public static final int indexy2 = 0x1;

  public static final int indexy3 = 0x9;

  public static final int indexy4 = 0x5;

  public static final int indexy5 = 0x6;

  public static final int indexy6 = 0x18;

  public static final int indexz0 = 0x11;

  public static final int indexz1 = 0xb;

  public static final int indexz2 = 0x2;

  public static final int indexz4 = 0x6;

  public static final int indexz5 = 0x7;

  public static final int indexz6 = 0x19;

  /**
   * attrsa holds 29 ids at offsets 0 to 28. Tracing two offsets: 0x1a (26) selects 2130969467, and
   * 0x1c (28) selects the last entry, 2130969586. Its six consecutive ids 2130968810 to 2130968815
   * sit at offsets 3 to 8 here but at offsets 5 to 10 in attrsp7, so the same id takes a different
   * offset in each array.
   */
  public static final int[] attrsa = {2130968654, 2130968663, 2130968664, 2130968810, 2130968811, 2130968812, 2130968813, 2130968814,
          2130968815, 2130968876, 2130968900, 2130968901, 2130968929, 2130969041, 2130969048, 2130969054,
          2130969055, 2130969058, 2130969072, 2130969093, 2130969209, 2130969288, 2130969340, 2130969357,
          2130969358, 2130969463, 2130969467, 2130969574, 2130969586};

  /**
   * attrsb holds a single id, so its only valid offset is 0. The same id also opens attrsL2 and
   * attrsS1 at offset 0.
   */
  public static final int[] attrsb = {16842931};

  public static final int[] attrsc = {16843071};

  /**
   * attrsd has length zero. No offset is valid for it, and a loop over it runs no iterations.
   */
  public static final int[] attrsd = {};

  /**
   * attrse shares its first two ids with attrsa at offsets 0 and 1, and the two arrays differ from
   * offset 2 on. Offset 2 yields 2130968772 here but 2130968664 in attrsa.
   */
  public static final int[] attrse = {2130968654, 2130968663, 2130968772, 2130969041, 2130969467, 2130969586};

  public static final int[] attrsf = {2130968953, 2130969078};

  /**
   * attrsg puts its one smaller id ahead of the larger ones and lists all of its ids in rising
   * numeric order. Each offset depends on that order.
   */
  public static final int[] attrsg = {16842994, 2130968710, 2130968711, 2130969197, 2130969198, 2130969284, 2130969420, 2130969422};

  /**
   * attrsh holds the same six ids in the same order as attrsC5, so a given offset returns the same
   * id from either array. They are two separate array objects.
   */
  public static final int[] attrsh = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};

  public static final int[] attrsi = {16842960, 16843161};

  /**
   * 16843161 is at offset 0 here, at offset 1 in attrsi, and alone at offset 0 in attrsD5. An
   * offset must therefore be read against the array it was counted for.
   */
  public static final int[] attrsj = {16843161, 16843849, 16843850, 16843851};

  public static final int[] attrsk = {16842964, 16843919, 16844096, 2130968929, 2130968954, 2130969187, 2130969188, 2130969457};

  public static final int[] attrst = {2130969451, 2130969452, 2130969454, 2130969455};

  public static final int[] attrsu = {2130969185, 2130969186};

  public static final int[] attrsx = {16843033, 2130969442, 2130969572, 2130969573};

  public static final int[] attrsy = {16843074, 2130969568, 2130969569, 2130969570};

  public static final int[] attrsz = {16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};

  /**
   * attrsA has 21 entries at offsets 0 to 20. It starts with 16842804, the same leading id as
   * attrsz, attrsh0, attrsY3, attrsl7 and attrsq7.
   */
  public static final int[] attrsA = {16842804, 2130968648, 2130968649, 2130968650, 2130968651, 2130968652, 2130968910, 2130968911,
          2130968912, 2130968913, 2130968915, 2130968916, 2130968917, 2130968918, 2130968995, 2130969017,
          2130969026, 2130969121, 2130969190, 2130969524, 2130969552};

  /**
   * attrsB is the longest array shown, with 127 entries at offsets 0 to 126. Its ids skip values,
   * for instance 2130968589 between 2130968588 and 2130968590. Past such a gap, an entry's
   * position no longer follows from its distance to the first id.
   */
  public static final int[] attrsB = {16842839, 16842926, 2130968576, 2130968577, 2130968578, 2130968579, 2130968580, 2130968581,
          2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968590,
          2130968591, 2130968592, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598,
          2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606,
          2130968607, 2130968608, 2130968612, 2130968617, 2130968618, 2130968619, 2130968620, 2130968647,
          2130968686, 2130968703, 2130968704, 2130968705, 2130968706, 2130968707, 2130968713, 2130968714,
          2130968727, 2130968736, 2130968780, 2130968781, 2130968782, 2130968783, 2130968784, 2130968785,
          2130968786, 2130968793, 2130968794, 2130968801, 2130968825, 2130968891, 2130968896, 2130968897,
          2130968903, 2130968905, 2130968921, 2130968922, 2130968925, 2130968926, 2130968928, 2130969054,
          2130969070, 2130969193, 2130969194, 2130969195, 2130969196, 2130969199, 2130969200, 2130969201,
          2130969202, 2130969203, 2130969204, 2130969205, 2130969206, 2130969207, 2130969316, 2130969317,
          2130969318, 2130969339, 2130969341, 2130969373, 2130969375, 2130969376, 2130969377, 2130969396,
          2130969399, 2130969401, 2130969402, 2130969439, 2130969440, 2130969479, 2130969535, 2130969537,
          2130969538, 2130969539, 2130969541, 2130969542, 2130969543, 2130969544, 2130969547, 2130969548,
          2130969588, 2130969589, 2130969590, 2130969591, 2130969633, 2130969643, 2130969644, 2130969645,
          2130969646, 2130969647, 2130969648, 2130969649, 2130969650, 2130969651, 2130969652};

  public static final int[] attrsC = {2130968655, 2130968667, 2130968669, 2130969056, 2130969242, 2130969295, 2130969632};

  public static final int[] attrsK = {16843065, 2130969046, 2130969073, 2130969253, 2130969412, 2130969414, 2130969598, 2130969601,
          2130969603};

  public static final int[] attrsL = {2130968665, 2130968929, 2130968966, 2130968967, 2130968968, 2130968969, 2130968970, 2130969049,
          2130969309, 2130969311, 2130969312};

  public static final int[] attrsM = {2130969088};

  public static final int[] attrsN = {16843039, 16843840, 2130968665, 2130968676, 2130968677, 2130968678, 2130968679, 2130968680,
          2130968682, 2130968683, 2130968684, 2130969035, 2130969309, 2130969311, 2130969312, 2130969315,
          2130969405, 2130969408};

  public static final int[] attrsf0 = {2130968624};

  public static final int[] attrsg0 = {16843071, 16843072, 2130968717, 2130968718, 2130968719, 2130968721, 2130968722, 2130968723,
          2130968816, 2130968817, 2130968819, 2130968820, 2130968822};

  public static final int[] attrsh0 = {16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968730, 2130968731,
          2130968734, 2130968735, 2130968737, 2130968738, 2130968739, 2130968741, 2130968742, 2130968743,
          2130968744, 2130968745, 2130968746, 2130968747, 2130968752, 2130968753, 2130968754, 2130968756,
          2130968765, 2130968766, 2130968767, 2130968768, 2130968769, 2130968770, 2130968771, 2130968943,
          2130969047, 2130969059, 2130969064, 2130969384, 2130969405, 2130969408, 2130969416, 2130969549,
          2130969553};

  public static final int[] attrsX0 = {2130968729, 2130968748, 2130968749, 2130968750, 2130969403, 2130969423, 2130969425};

  public static final int[] attrsf1 = {2130969074, 2130969076, 2130969077};

  public static final int[] attrsg1 = {2130968761, 2130968764};

  public static final int[] attrsj1 = {2130968762, 2130969234, 2130969404};

  public static final int[] attrsn1 = {2130968776, 2130968777, 2130968823, 2130968956, 2130968957, 2130968958, 2130968959, 2130968960,
          2130968961, 2130968962, 2130968965, 2130969028, 2130969245, 2130969389, 2130969391, 2130969458,
          2130969574, 2130969576, 2130969577, 2130969587};

  public static final int[] attrsI1 = {2130969129, 2130969130};

  public static final int[] attrsL1 = {16843173, 16843551, 2130968625};

  public static final int[] attrsM1 = {16843015, 2130968708, 2130968715, 2130968716};

  /**
   * attrsN1 has 109 entries, at offsets 0 to 108, and ends with 2130969634.
   */
  public static final int[] attrsN1 = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
          16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
          16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968628, 2130968671,
          2130968672, 2130968673, 2130968725, 2130968806, 2130968909, 2130968997, 2130968998, 2130968999,
          2130969000, 2130969001, 2130969002, 2130969003, 2130969004, 2130969005, 2130969006, 2130969007,
          2130969008, 2130969009, 2130969011, 2130969012, 2130969013, 2130969014, 2130969015, 2130969131,
          2130969132, 2130969133, 2130969134, 2130969135, 2130969136, 2130969137, 2130969138, 2130969139,
          2130969140, 2130969141, 2130969142, 2130969143, 2130969144, 2130969145, 2130969146, 2130969147,
          2130969148, 2130969149, 2130969150, 2130969151, 2130969152, 2130969153, 2130969154, 2130969155,
          2130969156, 2130969157, 2130969158, 2130969159, 2130969160, 2130969161, 2130969162, 2130969163,
          2130969164, 2130969165, 2130969166, 2130969167, 2130969168, 2130969169, 2130969170, 2130969171,
          2130969172, 2130969174, 2130969175, 2130969176, 2130969177, 2130969178, 2130969179, 2130969180,
          2130969181, 2130969278, 2130969279, 2130969324, 2130969332, 2130969607, 2130969609, 2130969634};

  /**
   * attrsO1 shares a long block of ids with attrsN1 but has different leading ids, so the block
   * lands elsewhere. Traced through both arrays, 2130969131 sits at offset 39 here and at offset
   * 52 in attrsN1.
   */
  public static final int[] attrsO1 = {16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16843039, 16843040,
          16843071, 16843072, 16843699, 16843700, 16843840, 2130968671, 2130968672, 2130968673, 2130968725,
          2130968803, 2130968806, 2130968997, 2130968998, 2130968999, 2130969000, 2130969001, 2130969002,
          2130969003, 2130969004, 2130969005, 2130969006, 2130969007, 2130969008, 2130969009, 2130969011,
          2130969012, 2130969013, 2130969014, 2130969015, 2130969123, 2130969131, 2130969132, 2130969133,
          2130969134, 2130969135, 2130969136, 2130969137, 2130969138, 2130969139, 2130969140, 2130969141,
          2130969142, 2130969143, 2130969144, 2130969145, 2130969146, 2130969147, 2130969148, 2130969149,
          2130969150, 2130969151, 2130969152, 2130969153, 2130969154, 2130969155, 2130969156, 2130969157,
          2130969158, 2130969159, 2130969160, 2130969161, 2130969162, 2130969163, 2130969164, 2130969165,
          2130969166, 2130969167, 2130969168, 2130969169, 2130969170, 2130969171, 2130969172, 2130969174,
          2130969175, 2130969176, 2130969177, 2130969178, 2130969179, 2130969180, 2130969181, 2130969184};

  public static final int[] attrsP1 = {2130968808, 2130969336};

  /**
   * attrsQ1 opens with the same 13 ids as attrsN1, then inserts 16843189 and 16843190. As a result
   * 16843551 sits at offset 15 here but at offset 13 in attrsN1. attrsQ1 also adds 2130968890 and
   * ends with 2130969609, without attrsN1's final 2130969634.
   */
  public static final int[] attrsQ1 = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
          16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554,
          16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840,
          2130968628, 2130968671, 2130968672, 2130968673, 2130968725, 2130968806, 2130968890, 2130968909,
          2130968997, 2130968998, 2130968999, 2130969000, 2130969001, 2130969002, 2130969003, 2130969004,
          2130969005, 2130969006, 2130969007, 2130969008, 2130969009, 2130969011, 2130969012, 2130969013,
          2130969014, 2130969015, 2130969131, 2130969132, 2130969133, 2130969134, 2130969135, 2130969136,
          2130969137, 2130969138, 2130969139, 2130969140, 2130969141, 2130969142, 2130969143, 2130969144,
          2130969145, 2130969146, 2130969147, 2130969148, 2130969149, 2130969150, 2130969151, 2130969152,
          2130969153, 2130969154, 2130969155, 2130969156, 2130969157, 2130969158, 2130969159, 2130969160,
          2130969161, 2130969162, 2130969163, 2130969164, 2130969165, 2130969166, 2130969167, 2130969168,
          2130969169, 2130969170, 2130969171, 2130969172, 2130969174, 2130969175, 2130969176, 2130969177,
          2130969178, 2130969179, 2130969180, 2130969181, 2130969278, 2130969279, 2130969324, 2130969332,
          2130969607, 2130969609};

  public static final int[] attrsR1 = {2130969117, 2130969456};

  public static final int[] attrsS1 = {16842931, 2130969126, 2130969127, 2130969128, 2130969173, 2130969182, 2130969183};

  public static final int[] attrsT1 = {2130968646, 2130968870, 2130968871, 2130968872, 2130968873, 2130968874, 2130968875, 2130968877,
          2130968878};

  public static final int[] attrsU1 = {2130968644, 2130968645, 2130968670, 2130968779, 2130968914, 2130969034, 2130969438, 2130969511,
          2130969512, 2130969514, 2130969516, 2130969556};

  public static final int[] attrsV1 = {2130968775, 2130968929, 2130968963, 2130969047, 2130969416, 2130969421};

  public static final int[] attrsW1 = {2130968674, 2130968675};

  public static final int[] attrsZ1 = {16842766, 2130968665, 2130968666, 2130968685, 2130968929, 2130968943, 2130968971, 2130968972,
          2130968978, 2130968979, 2130968980, 2130968982, 2130968983, 2130968987, 2130968988, 2130968989,
          2130969047, 2130969057, 2130969244, 2130969356, 2130969384, 2130969405, 2130969408, 2130969416,
          2130969628};

  /**
   * attrsp2 holds one id, which is also offset 0 of attrsW1.
   */
  public static final int[] attrsp2 = {2130968674};

  public static final int[] attrsr2 = {2130969102, 2130969191};

  public static final int[] attrsu2 = {2130969018, 2130969019, 2130969020, 2130969021, 2130969022, 2130969023, 2130969024};

  public static final int[] attrsv2 = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969016, 2130969025, 2130969026, 2130969027,
          2130969614};

  public static final int[] attrsw2 = {16843017, 16843264, 2130969029};

  public static final int[] attrsA2 = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
          16844049, 16844050, 16844051};

  public static final int[] attrsB2 = {16843173, 16844052};

  public static final int[] attrsC2 = {2130968627, 2130968702, 2130968824, 2130968867, 2130969307, 2130969385, 2130969386, 2130969387,
          2130969636};

  /**
   * The four ids of attrsD2 appear in the same order at offsets 12 to 15 of attrsN, so offset k
   * here matches offset k+12 there. Its first three ids also sit at offsets 8 to 10 of attrsL.
   */
  public static final int[] attrsD2 = {2130969309, 2130969311, 2130969312, 2130969315};

  /**
   * attrsE2 begins with 16843551 followed by the eleven ids of attrsr7 in the same order. An id at
   * offset k in attrsr7 is therefore at offset k+1 here.
   */
  public static final int[] attrsE2 = {16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
          16843560, 16843770, 16843840, 2130968869, 2130969031, 2130969278, 2130969280, 2130969607, 2130969609};

  /**
   * attrsF2 and attrsH2 agree on offsets 0 to 15 and then diverge. attrsF2 ends with 2130969638 to
   * 2130969641, and attrsH2 ends with 2130969637 to 2130969640. So 2130969638 is at offset 16 here
   * and at offset 17 in attrsH2.
   */
  public static final int[] attrsF2 = {16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
          16843840, 2130968869, 2130969031, 2130969278, 2130969280, 2130969607, 2130969609, 2130969638,
          2130969639, 2130969640, 2130969641};

  public static final int[] attrsG2 = {2130968869, 2130968909, 2130969031, 2130969115, 2130969280, 2130969324, 2130969326, 2130969327,
          2130969328, 2130969329, 2130969427, 2130969607};

  public static final int[] attrsH2 = {16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
          16843840, 2130968869, 2130969031, 2130969278, 2130969280, 2130969607, 2130969609, 2130969637,
          2130969638, 2130969639, 2130969640};

  public static final int[] attrsI2 = {2130969031, 2130969280, 2130969281, 2130969282, 2130969298, 2130969300, 2130969301, 2130969611,
          2130969612, 2130969613};

  public static final int[] attrsJ2 = {16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702,
          2130968671, 2130968672, 2130968673, 2130968725, 2130968806, 2130969131, 2130969132, 2130969133,
          2130969134, 2130969135, 2130969136, 2130969137, 2130969138, 2130969139, 2130969140, 2130969141,
          2130969142, 2130969143, 2130969144, 2130969145, 2130969146, 2130969147, 2130969148, 2130969149,
          2130969150, 2130969151, 2130969152, 2130969153, 2130969154, 2130969155, 2130969156, 2130969157,
          2130969158, 2130969159, 2130969160, 2130969161, 2130969163, 2130969164, 2130969165, 2130969166,
          2130969167, 2130969168, 2130969169, 2130969170, 2130969171, 2130969172, 2130969174, 2130969175,
          2130969176, 2130969177, 2130969178, 2130969179, 2130969180, 2130969181, 2130969243, 2130969247,
          2130969252, 2130969256};

  public static final int[] attrsK2 = {16842927, 16842948, 16843046, 16843047, 16843048, 2130968901, 2130968904, 2130969248, 2130969415};

  public static final int[] attrsL2 = {16842931, 16842996, 16842997, 16843137};

  public static final int[] attrsM2 = {2130969071, 2130969075};

  public static final int[] attrsN2 = {16843436, 16843437};

  public static final int[] attrsO2 = {2130968658, 2130968659, 2130968660, 2130968661};

  public static final int[] attrsP2 = {2130969211, 2130969212, 2130969213, 2130969214, 2130969215};

  public static final int[] attrsQ2 = {16843296};

  public static final int[] attrsS2 = {16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968665, 2130968666, 2130968832,
          2130968929, 2130969058, 2130969060, 2130969061, 2130969062, 2130969065, 2130969066, 2130969384,
          2130969405, 2130969408, 2130969459, 2130969460};

  public static final int[] attrsm3 = {2130968728, 2130969403, 2130969425};

  public static final int[] attrsq3 = {16843277, 2130968879, 2130968880, 2130968881, 2130968882, 2130969294, 2130969374, 2130969653,
          2130969654, 2130969655};

  public static final int[] attrsz3 = {16843191, 16843192, 16843193, 16843194, 2130969086, 2130969095, 2130969096, 2130969103,
          2130969104, 2130969108};

  public static final int[] attrsK3 = {16843237, 2130968720, 2130968730, 2130968732, 2130968733, 2130968734, 2130969384, 2130969405,
          2130969408, 2130969453, 2130969459, 2130969460};

  /**
   * attrsL3 and attrsO3 hold the same two ids in the same order. The single id of attrsG5 is at
   * offset 1 in both.
   */
  public static final int[] attrsL3 = {2130968715, 2130969629};

  public static final int[] attrsO3 = {2130968715, 2130969629};

  /**
   * attrsR3 holds its two ids at offsets 0 and 1. The same pair appears in many larger arrays at
   * other offsets; in attrsh0, for example, they sit at offsets 37 and 38.
   */
  public static final int[] attrsR3 = {2130969405, 2130969408};

  /**
   * attrsU3 and attrsY3 differ only at offset 0. Offsets 1 and 2 return the same ids from both.
   */
  public static final int[] attrsU3 = {16843958, 16844159, 2130969190};

  public static final int[] attrsY3 = {16842804, 16844159, 2130969190};

  public static final int[] attrsc4 = {2130968763, 2130969116};

  public static final int[] attrsd4 = {2130969287, 2130969464, 2130969575};

  public static final int[] attrsh4 = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};

  public static final int[] attrsi4 = {16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
          16843235, 16843236, 16843237, 16843375, 2130968589, 2130968609, 2130968611, 2130968626, 2130968809,
          2130969065, 2130969066, 2130969297, 2130969413, 2130969593};

  public static final int[] attrsj4 = {16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969355, 2130969461};

  public static final int[] attrsk4 = {2130969257, 2130969258, 2130969259, 2130969260, 2130969261, 2130969262};

  public static final int[] attrsl4 = {2130968628, 2130968909, 2130969277, 2130969279, 2130969324, 2130969607};

  public static final int[] attrsm4 = {2130969299, 2130969302};

  public static final int[] attrsn4 = {2130968642, 2130968868, 2130969123, 2130969263, 2130969278, 2130969417};

  public static final int[] attrso4 = {2130968883, 2130969124};

  public static final int[] attrsp4 = {2130969521, 2130969522, 2130969523};

  public static final int[] attrsq4 = {2130968665, 2130968929, 2130969085, 2130969090, 2130969091, 2130969094, 2130969106, 2130969107,
          2130969108, 2130969120, 2130969249};

  public static final int[] attrsr4 = {2130969040, 2130969250};

  public static final int[] attrss4 = {16842964, 16842973, 16843039, 2130968929, 2130969040, 2130969085, 2130969087, 2130969089,
          2130969090, 2130969091, 2130969092, 2130969095, 2130969096, 2130969097, 2130969098, 2130969099,
          2130969100, 2130969101, 2130969105, 2130969108, 2130969249, 2130969405, 2130969408};

  public static final int[] attrsO4 = {2130968760, 2130969510};

  public static final int[] attrsP4 = {2130968906, 2130968907, 2130968908, 2130969189, 2130969239, 2130969246, 2130969283, 2130969292,
          2130969303, 2130969594, 2130969595, 2130969596};

  public static final int[] attrsQ4 = {16843126, 16843465, 2130969306};

  public static final int[] attrsR4 = {2130969450};

  public static final int[] attrsS4 = {16842972, 16843551, 2130969162, 2130969278, 2130969634};

  public static final int[] attrsT4 = {2130969234};

  public static final int[] attrsV4 = {2130969254, 2130969631};

  public static final int[] attrsW4 = {2130969308, 2130969314};

  public static final int[] attrsX4 = {16842948, 16842987, 16842993, 2130968990, 2130968991, 2130968992, 2130968993, 2130968994,
          2130969125, 2130969383, 2130969437, 2130969443};

  public static final int[] attrsY4 = {2130969080};

  public static final int[] attrsa5 = {2130968681};

  public static final int[] attrsc5 = {16842970, 16843039, 16843296, 16843364, 2130968765, 2130968802, 2130968884, 2130969037,
          2130969067, 2130969122, 2130969369, 2130969370, 2130969394, 2130969395, 2130969462, 2130969471,
          2130969635};

  public static final int[] attrsd5 = {2130968827, 2130968828, 2130968829, 2130968830, 2130968831, 2130968833, 2130968834, 2130968835,
          2130968836, 2130968837};

  public static final int[] attrso5 = {2130968816, 2130968817, 2130968818, 2130968819, 2130968820, 2130968821, 2130968822, 2130969405,
          2130969408, 2130969459, 2130969460};

  public static final int[] attrsp5 = {16842766, 16842788, 16843078, 16843486, 16843487, 2130969038, 2130969039, 2130969118, 2130969119,
          2130969557, 2130969558, 2130969559, 2130969560, 2130969561, 2130969565, 2130969566, 2130969567,
          2130969571, 2130969598, 2130969599, 2130969600, 2130969602};

  public static final int[] attrsq5 = {2130969434, 2130969435, 2130969436};

  public static final int[] attrsr5 = {16843039, 2130968610, 2130968640, 2130968662, 2130968665, 2130968666, 2130968929, 2130969240};

  public static final int[] attrsA5 = {16842930, 16843126, 16843131, 16843362, 2130969340};

  public static final int[] attrsB5 = {16842960, 2130968807};

  public static final int[] attrsC5 = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};

  public static final int[] attrsD5 = {16843161};

  public static final int[] attrsE5 = {2130968885};

  public static final int[] attrsF5 = {16843044, 16843045, 16843074, 2130969419, 2130969441, 2130969475, 2130969476, 2130969480,
          2130969562, 2130969563, 2130969564, 2130969597, 2130969604, 2130969605};

  public static final int[] attrsG5 = {2130969629};

  public static final int[] attrsH5 = {16842754, 16842994, 16843087};

  /**
   * attrsI5 has 26 entries and skips 2130969506. For offsets 0 to 22 the id is 2130969483 plus the
   * offset, for instance offset 22 gives 2130969505. From offset 23 on, the id is one higher than
   * that rule, so offset 23 gives 2130969507 and offset 25 gives 2130969509.
   */
  public static final int[] attrsI5 = {2130969483, 2130969484, 2130969485, 2130969486, 2130969487, 2130969488, 2130969489, 2130969490,
          2130969491, 2130969492, 2130969493, 2130969494, 2130969495, 2130969496, 2130969497, 2130969498,
          2130969499, 2130969500, 2130969501, 2130969502, 2130969503, 2130969504, 2130969505, 2130969507,
          2130969508, 2130969509};

  public static final int[] attrsJ5 = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
          16843108, 16843692, 16844165, 2130969017, 2130969026, 2130969524, 2130969552};

  public static final int[] attrsX5 = {2130969550};

  /**
   * attrsZ5 has 65 entries, so its last valid offset is 0x40 (64), which holds 2130969470.
   */
  public static final int[] attrsZ5 = {16842766, 16842906, 16843039, 16843071, 16843088, 2130968691, 2130968692, 2130968693, 2130968694,
          2130968695, 2130968696, 2130968697, 2130968698, 2130968699, 2130968700, 2130968701, 2130968838,
          2130968839, 2130968840, 2130968841, 2130968842, 2130968843, 2130968935, 2130968936, 2130968937,
          2130968938, 2130968939, 2130968940, 2130968946, 2130968947, 2130968948, 2130968949, 2130968950,
          2130968951, 2130968952, 2130968955, 2130969042, 2130969043, 2130969044, 2130969045, 2130969050,
          2130969051, 2130969052, 2130969053, 2130969319, 2130969320, 2130969321, 2130969322, 2130969323,
          2130969333, 2130969334, 2130969335, 2130969352, 2130969353, 2130969354, 2130969405, 2130969408,
          2130969445, 2130969446, 2130969447, 2130969448, 2130969449, 2130969468, 2130969469, 2130969470};

  public static final int[] attrsl7 = {16842804, 2130968941, 2130968942};

  public static final int[] attrsp7 = {16842927, 16843072, 2130968709, 2130968773, 2130968774, 2130968810, 2130968811, 2130968812,
          2130968813, 2130968814, 2130968815, 2130969209, 2130969210, 2130969241, 2130969249, 2130969285,
          2130969286, 2130969340, 2130969463, 2130969465, 2130969466, 2130969574, 2130969578, 2130969579,
          2130969580, 2130969581, 2130969582, 2130969583, 2130969584, 2130969585};

  public static final int[] attrsq7 = {16842804, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968665};

  /**
   * attrsr7 has 11 entries at offsets 0 to 10, and the same eleven ids follow the first entry of
   * attrsE2.
   */
  public static final int[] attrsr7 = {16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560,
          16843770, 16843840};

  public static final int[] attrss7 = {16842960, 2130968653, 2130968804, 2130968805, 2130968924, 2130969124, 2130969275, 2130969324,
          2130969444, 2130969606, 2130969608};

  public static final int[] attrst7 = {2130968807, 2130969379, 2130969380, 2130969381, 2130969382};

  public static final int[] attrsu7 = {16842752, 16842970, 2130969310, 2130969313, 2130969554};

  public static final int[] attrsv7 = {16842964, 2130968665, 2130968666};

  public static final int[] attrsw7 = {16842948};

  /**
   * attrsx7 has three ids at offsets 0 to 2. Its first id, 16842960, also opens attrsi, attrsB5
   * and attrss7.
   */
  public static final int[] attrsx7 = {16842960, 16842994, 16842995};
}
