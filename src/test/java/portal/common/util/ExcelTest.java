/*
 * Writes small spreadsheets with POI and JXL and checks three helpers. ExcelUtil.readTable turns a
 * sheet of an xls or xlsx file into row maps keyed by the header, under the key object0.
 * JxlExcelUtil.createExcel writes one named sheet per grid. JxlExcelModify copies a template,
 * edits it and reads it back. All files go under target/excel.
 */
package portal.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Test;

public class ExcelTest {

	private static final File DIR = new File("target/excel");

	/**
	 * Builds the same sheet through POI's common interface, so one helper serves both formats. It
	 * writes a header row with a gap in column D, a row with a formula and an error formula, and a
	 * row whose score is missing.
	 */
	private void writePoi(org.apache.poi.ss.usermodel.Workbook workbook, String name) throws Exception {
		Sheet sheet = workbook.createSheet("scores");
		Row header = sheet.createRow(0);
		header.createCell(0).setCellValue("name");
		header.createCell(1).setCellValue("score");
		header.createCell(2).setCellValue("total");
		// column D has no header cell
		header.createCell(4).setCellValue("ratio");
		Row row = sheet.createRow(1);
		row.createCell(0).setCellValue("홍길동");
		row.createCell(1).setCellValue(45.5);
		// B2*2 gives 91 from 45.5. readTable returns a formula result as the string 91, while the
		// plain number in the last row comes back as the double 7.0.
		row.createCell(2).setCellFormula("B2*2");
		row.createCell(4).setCellFormula("1/0");
		// the user left the score empty: the total stays under its own header
		Row gap = sheet.createRow(2);
		gap.createCell(0).setCellValue("임꺽정");
		gap.createCell(2).setCellValue(7);
		gap.createCell(6).setCellValue("a note right of the table");
		DIR.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(DIR, name));
		workbook.write(out);
		out.close();
	}

	@Test
	public void readTableOfXlsAndXlsx() throws Exception {
		writePoi(new HSSFWorkbook(), "scores.xls");
		writePoi(new XSSFWorkbook(), "scores.xlsx");
		for (String name : new String[] { "scores.xls", "scores.xlsx" }) {
			List<Map<String, Object>> rows = (List<Map<String, Object>>) ExcelUtil.readTable(new File(DIR, name).getPath()).get("object0");
			// Only the two data rows come back; the header row is used for the keys.
			assertEquals(2, rows.size());
			assertEquals("홍길동", rows.get(0).get("name"));
			assertEquals(45.5, rows.get(0).get("score"));
			assertEquals("91", rows.get(0).get("total"));
			// an error result is not the previous formula's value
			assertEquals("", rows.get(0).get("ratio"));
			assertEquals(7.0, rows.get(1).get("total"));
			// A blank cell under a header leaves no key at all, not an empty value.
			assertFalse(rows.get(1).containsKey("score"));
		}
	}

	/**
	 * Each cell holds the tag, the row index and the column index, so a42 is row 4, column 2. Six
	 * columns against five rows shows whether width and height were swapped.
	 */
	private String[][] grid(String tag) {
		// more columns than rows
		String[][] grid = new String[5][6];
		for (int i = 0; i < 5; i++) {
			for (int j = 0; j < 6; j++) {
				grid[i][j] = tag + i + j;
			}
		}
		return grid;
	}

	@Test
	public void createExcelWritesEachSheetsOwnGrid() throws Exception {
		DIR.mkdirs();
		Map<String, String[][]> map = new HashMap<String, String[][]>();
		map.put("object0", grid("a"));
		map.put("object1", grid("b"));
		// The sheet names go with the keys in order, object0 then object1; the file is written
		// into DIR.
		JxlExcelUtil.createExcel(map, new String[] { "first", "second" }, "report.xls", DIR.getPath());

		Workbook workbook = Workbook.getWorkbook(new File(DIR, "report.xls"));
		assertEquals("first", workbook.getSheet(0).getName());
		assertEquals("a00", workbook.getSheet(0).getCell(0, 0).getContents());
		// JXL's getCell takes the column first, so getCell(2, 4) is row 4, column 2, which holds
		// a42.
		assertEquals("a42", workbook.getSheet(0).getCell(2, 4).getContents());
		assertEquals("second", workbook.getSheet(1).getName());
		assertEquals("b31", workbook.getSheet(1).getCell(1, 3).getContents());
		// The first merged range ends at column index 5, the last of the six columns.
		assertEquals(5, workbook.getSheet(1).getMergedCells()[0].getBottomRight().getColumn());
		workbook.close();
	}

	@Test
	public void modifyACopyOfATemplate() throws Exception {
		DIR.mkdirs();
		File template = new File(DIR, "template.xls");
		WritableWorkbook tw = Workbook.createWorkbook(template);
		WritableSheet ts = tw.createSheet("template", 0);
		ts.addCell(new Label(0, 0, "old title"));
		ts.addCell(new jxl.write.Number(1, 0, 10));
		// Rows 1 to 4 get a label in column A and another in column D, so removing a row and a
		// column below has cells to shift.
		for (int i = 0; i < 4; i++) {
			ts.addCell(new Label(0, 1 + i, "row" + i));
			ts.addCell(new Label(3, 1 + i, "col3"));
		}
		tw.write();
		tw.close();

		JxlExcelModify modify = new JxlExcelModify();
		File out = new File(DIR, "modified.xls");
		// Edits go to the writable copy, which is written to out; the template file is only read.
		WritableWorkbook copy = modify.getCopy(template, out);
		WritableFont font = new WritableFont(WritableFont.ARIAL, 10);
		modify.excelModify(0, 0, copy, 0, "new title", font);
		// The text contains a web address, and excelModify turns it into a hyperlink on that cell,
		// as asserted further down.
		modify.excelModify(2, 0, copy, 0, "홈: http://portal.local/ 입니다", font);
		// The float format shows 1234.5 as 1,234.50. The next call has a null format, so 7 reads
		// back as plain 7.
		modify.excelModify(1, 0, copy, 0, 1234.5f, "float", font);
		modify.excelModify(2, 1, copy, 0, 7f, null, font);
		// Removing row 2 drops row1 and moves row2 up into its place, which is why reading column
		// 0, row 2 later gives row2.
		modify.excelRowRemove(2, copy, 0);
		// Column D is the only column past C, so removing column 3 leaves three columns.
		modify.excelColumnRemove(3, copy, 0);
		// In column-then-row order, as in the other calls, this merges columns 0 to 2 of row 5,
		// below the data. It is the one merged range counted later.
		modify.excelMergeCells(0, 5, 2, 5, copy, 0);
		modify.excelSheetModify(copy, 0, "renamed");
		// The copy must be written and closed before getWorkbook can read the file back.
		modify.close(copy);

		Workbook workbook = modify.getWorkbook(out);
		assertEquals("renamed", workbook.getSheet(0).getName());
		assertEquals("new title", modify.excelRead(0, 0, workbook, 0));
		assertEquals("1,234.50", modify.excelRead(1, 0, workbook, 0));
		assertEquals("홈: http://portal.local/ 입니다", modify.excelRead(2, 0, workbook, 0));
		assertEquals("http://portal.local/", workbook.getSheet(0).getHyperlinks()[0].getURL().toString());
		assertEquals("7", modify.excelRead(2, 1, workbook, 0));
		assertEquals("row2", modify.excelRead(0, 2, workbook, 0));
		assertEquals(3, workbook.getSheet(0).getColumns());
		assertEquals(1, workbook.getSheet(0).getMergedCells().length);
		workbook.close();
	}
}
