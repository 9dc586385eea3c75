/*
 * Writes one .xls workbook with jxl from a map of string grids, creating one sheet per entry of
 * sheetNm and reading sheet k's grid from the key "object"+k. Rows 0 and 1 are bordered and
 * left-aligned, and row 2 is a tall, wrapped, ivory title row. These three rows are merged across
 * the grid's columns. Row 3 is a bordered gray header, and later rows get default formatting. The
 * file goes to fileUploadPath/excelNm and is written and closed only after every sheet is filled.
 */
package portal.common.util;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import jxl.Workbook;
import jxl.format.Alignment;
import jxl.format.Border;
import jxl.format.BorderLineStyle;
import jxl.format.Colour;
import jxl.format.UnderlineStyle;
import jxl.format.VerticalAlignment;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

public class JxlExcelUtil {

	public static void createExcel(Map<String,String[][]> map, String[] sheetNm, String excelNm, String fileUploadPath)
				throws IOException, WriteException {


		WritableWorkbook workbook = null;
		WritableSheet sheet = null;
		// Stays 0 when sheetNm is null, so no sheet is created and the workbook is still written.
		int sheetCnt = 0;

		/* Excel 상단 타이틀용 Font */
		WritableFont heard14font = new WritableFont
		(WritableFont.ARIAL,10,WritableFont.BOLD,false,UnderlineStyle.NO_UNDERLINE, Colour.BLACK);

		WritableCellFormat headFormat = new WritableCellFormat(heard14font);
		WritableCellFormat headFormatHead = new WritableCellFormat(heard14font);
		WritableCellFormat headFormat2 = new WritableCellFormat(heard14font);


		headFormat.setAlignment(Alignment.CENTRE);
		headFormat.setVerticalAlignment(VerticalAlignment.CENTRE);

		headFormat.setBorder(Border.ALL,BorderLineStyle.THIN);
		headFormat.setBackground(Colour.GRAY_25);

		headFormatHead.setWrap(true);
		headFormatHead.setAlignment(Alignment.CENTRE);
		headFormatHead.setVerticalAlignment(VerticalAlignment.CENTRE);
		headFormatHead.setBackground(Colour.IVORY);

		headFormat2.setAlignment(Alignment.LEFT);
		headFormat2.setVerticalAlignment(VerticalAlignment.CENTRE);
		headFormat2.setBorder(Border.ALL,BorderLineStyle.THIN);


		/* Excel open create WritableWorkbook */
		workbook = Workbook.createWorkbook(new File(fileUploadPath + File.separator + excelNm));

		if(sheetNm != null){
			sheetCnt= sheetNm.length;
		}

		for(int k = 0; k < sheetCnt; k++){

			// The map must hold a grid for every sheet index, under keys "object0", "object1" and
			// so on.
			String[][] arrstr = map.get("object"+k);

			/* 시트생성  */
			sheet = workbook.createSheet(sheetNm[k], k);

			/* 행,렬로 입력받은 데이터를 Excel에 입력 */
			for (int i=0;i<arrstr.length;i++) {
				// The column count is taken from row 2, so each grid needs at least three rows,
				// and every row needs at least that many entries. Rows 0-2 are merged across
				// those columns.
				for (int j=0;j<arrstr[2].length;j++) {
					Label label = null;

					if(i == 0) {
						label = new Label(j, i, arrstr[i][j], headFormat2);
						sheet.mergeCells(0, 0, arrstr[2].length-1, 0);
					} else if(i == 1) {
						label = new Label(j, i, arrstr[i][j], headFormat2);
						sheet.mergeCells(0,1,arrstr[2].length-1,1);
					} else if(i == 2) {
						label = new Label(j, i, arrstr[i][j], headFormatHead);
						sheet.mergeCells(0,2,arrstr[2].length-1,2);
						// jxl row heights are in twentieths of a point, so 1000 gives a 50-point
						// row, which leaves room for the wrapped title text.
						sheet.setRowView(i, 1000);
					}else if(i == 3) {
						label = new Label(j, i, arrstr[i][j], headFormat);
					} else {
						label = new Label(j, i, arrstr[i][j]);
					}

					try
					{
						// A failed cell add is printed and skipped, so the other cells of the
						// sheet are still written.
						sheet.addCell(label);
					}
					catch(RowsExceededException e)
					{
						e.printStackTrace();
					}
					catch(WriteException e)
					{
						e.printStackTrace();
					}
				}
			}


		}

		/* Write close WritableWorkbook */
		workbook.write();
		// write must come before close; close releases the workbook, and cells added after write
		// are not saved.
		workbook.close();

		System.out.println("성공적으로 수행 되었습니다.");
	}
}
